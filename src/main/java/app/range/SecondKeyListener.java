/*
 * Typing into the second value field selects the second radio option, so getSelectedValue reads
 * the field the user is editing.
 */
package app.range;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Listener for second text field.
 */
class SecondKeyListener extends KeyAdapter {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    SecondKeyListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
        dialog.secondRadio.setSelected(true);
    }
}
