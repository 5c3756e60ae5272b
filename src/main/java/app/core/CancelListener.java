package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class CancelListener implements ActionListener {

    /**
     * Dialog whose cancel handling this forwards to, including a click from the Escape key.
     */
    final ShapeDeleterDialog dialog;

    CancelListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // What happens depends on which card of the dialog is visible at the time.
        dialog.onCancel(evt);
    }

}
