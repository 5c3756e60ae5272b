/*
 * After each key release, records the panel's valueField text under "NameTyped". Action keys such
 * as arrows or function keys are skipped, and so is Backspace, so pure deletions record nothing.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard action listener for the name field.
 */
class SpotlightNameKeyListener extends KeyAdapter {
    final SpotlightToolPanel owner;

    SpotlightNameKeyListener(SpotlightToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        if (!evt.isActionKey() && evt.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
            owner.editor.record("NameTyped", owner.valueField.getText());
        }
    }
}
