package app.range;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Focus listener for the second text field.
 */
class SecondFocusListener extends FocusAdapter {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    SecondFocusListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Selects the second option whenever its field gains focus, so the result follows the field
     * being edited.
     */
    @Override
    public void focusGained(FocusEvent focusEvent) {
        dialog.secondRadio.setSelected(true);
    }
}
