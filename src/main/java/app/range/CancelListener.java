/*
 * Forwards each Cancel button press to the owning dialog's onCancel, which clears the confirmation
 * flag and hides the dialog, so showDialog returns false.
 */
package app.range;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button handler.
 */
class CancelListener implements ActionListener {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    CancelListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.onCancel(actionEvent);
    }
}
