/*
 * Forwards OK button presses to the sheet-picking dialog's onOk, which marks it accepted,
 * remembers the folder and hides it.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

    final PickMideTorDialog dialog;

    OkActionListener(PickMideTorDialog d) {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
