package app.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *
 * <p>INTERNAL CLASS:  Not intended for use by external users</p>
 */
class RangeFieldClickListener extends MouseAdapter {

    /**
     * Dialog whose range radio is clicked when the read-only range text is clicked.
     */
    final ShapeDeleterDialog dialog;

    RangeFieldClickListener(ShapeDeleterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // doClick fires the radio's listener, so the OK label is updated too.
        dialog.rangeRadio.doClick();
    }

}
