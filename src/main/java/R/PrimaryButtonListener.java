/*
 * Forwards the primary button's action to MessageDialog.onPrimaryClicked, which records an OK
 * result and hides the dialog.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryButtonListener implements ActionListener {
    final MessageDialog dialog;

    PrimaryButtonListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.onPrimaryClicked(e);
    }
}
