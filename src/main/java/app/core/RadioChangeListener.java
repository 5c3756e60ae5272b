package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class RadioChangeListener implements ActionListener {

    /**
     * Dialog whose OK label is refreshed when the single radio changes.
     */
    final ShapeDeleterDialog dialog;

    RadioChangeListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // This can auto-click OK when the cursor is visible or everything is selected.
        dialog.updateOkButton();
    }

}
