package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class OkListener implements ActionListener {

    /**
     * Dialog whose OK handling this forwards to, including Enter and programmatic clicks.
     */
    final ShapeDeleterDialog dialog;

    OkListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // It may advance to the confirmation card, delete the shapes, or commit the changes.
        dialog.onOk(evt);
    }

}
