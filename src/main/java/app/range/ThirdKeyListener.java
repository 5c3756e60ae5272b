package app.range;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Listener for the third text field.
 */
class ThirdKeyListener extends KeyAdapter {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    ThirdKeyListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Typing in the third field also selects the third option, so its value is validated on OK.
     */
    @Override
    public void keyTyped(KeyEvent keyEvent) {
        dialog.thirdRadio.setSelected(true);
    }
}
