package app.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class SingleRadioClickListener extends MouseAdapter {

    /**
     * Dialog whose single radio is clicked when the message text is clicked.
     */
    final ShapeDeleterDialog dialog;

    SingleRadioClickListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // doClick fires the radio's action listeners, so the OK label is updated as well.
        dialog.singleRadio.doClick();
    }

}
