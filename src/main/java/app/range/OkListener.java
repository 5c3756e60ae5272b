/*
 * Forwards each OK button press to the dialog's onOk, which validates input and, only when valid,
 * sets the confirmation flag and hides the dialog.
 */
package app.range;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Ok button handler.
 */
class OkListener implements ActionListener {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    OkListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        dialog.onOk(actionEvent);
    }
}
