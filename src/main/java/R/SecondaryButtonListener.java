/*
 * Forwards the secondary button's action to MessageDialog.onSecondaryClicked, which records No or
 * Cancel, depending on the dialog type, and hides the dialog.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryButtonListener implements ActionListener {
    final MessageDialog dialog;

    SecondaryButtonListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.onSecondaryClicked(e);
    }
}
