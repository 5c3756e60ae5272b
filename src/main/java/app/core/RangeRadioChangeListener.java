package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class RangeRadioChangeListener implements ActionListener {

    /**
     * Dialog whose OK label is refreshed when the range radio changes.
     */
    final ShapeDeleterDialog dialog;

    RangeRadioChangeListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Uses the same update as the single radio, so the label follows the selected option.
        dialog.updateOkButton();
    }

}
