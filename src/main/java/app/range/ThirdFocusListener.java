package app.range;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Focus listener for the third text field.
 */
class ThirdFocusListener extends FocusAdapter {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    ThirdFocusListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Selects the third option on focus, which also makes checkInput apply its range-width limit.
     */
    @Override
    public void focusGained(FocusEvent focusEvent) {
        dialog.thirdRadio.setSelected(true);
    }
}
