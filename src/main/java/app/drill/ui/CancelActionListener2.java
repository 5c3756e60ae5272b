/*
 * Forwards Cancel button presses to the sheet-picking dialog's onCancel, which hides the dialog
 * without accepting it.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener2 implements ActionListener {

    final PickMideTorDialog dialog;

    CancelActionListener2(PickMideTorDialog d) {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
