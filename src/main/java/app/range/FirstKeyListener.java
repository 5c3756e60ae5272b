/*
 * Selects the first radio option whenever a character is typed into its value field, so editing
 * that value also picks the option that uses it.
 */
package app.range;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Listener for first text field.
 */
class FirstKeyListener extends KeyAdapter {

    /** Parent dialog.
     */
    final TransitionLengthDialog dialog;

    /** Constructor.
     */
    FirstKeyListener(TransitionLengthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
        dialog.firstRadio.setSelected(true);
    }
}
