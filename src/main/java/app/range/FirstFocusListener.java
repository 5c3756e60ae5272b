package app.range;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Focus listener for the first text field.
 */
class FirstFocusListener extends FocusAdapter {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    FirstFocusListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Selects the first option whenever its field gains focus, so the result follows the field
     * being edited.
     */
    @Override
    public void focusGained(FocusEvent focusEvent) {
        dialog.firstRadio.setSelected(true);
    }
}
