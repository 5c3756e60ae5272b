/*
 * After each key release, records the panel's nameField text under "LabelTyped". Action keys such
 * as arrows or function keys are skipped, and so is Backspace, so deletions alone record nothing.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keyboard action listener for the label field.
 */
class SpotlightLabelKeyListener extends KeyAdapter {
    final SpotlightToolPanel owner;

    SpotlightLabelKeyListener(SpotlightToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        if (!evt.isActionKey() && evt.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
            owner.editor.record("LabelTyped", owner.nameField.getText());
        }
    }
}
