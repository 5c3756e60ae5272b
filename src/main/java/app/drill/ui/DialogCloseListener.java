/*
 * Hides the DrillOptionsDialog it was given whenever its action fires, using setVisible(false)
 * rather than disposing it.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
    final DrillOptionsDialog dialog;

    DialogCloseListener(DrillOptionsDialog dlg) {
        dialog = dlg;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }


}
