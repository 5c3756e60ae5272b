/*
 * Forwards the Cancel button's action to MessageDialog.onCancelClicked, which records a cancel
 * result and hides the dialog.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final MessageDialog dialog;

    CancelButtonListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.onCancelClicked(e);
    }
}
