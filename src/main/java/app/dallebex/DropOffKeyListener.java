/*
 * On each key release in the drop-off field, the panel first applies its field rules, and then a
 * "dropOff" event is logged to the tool host.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener for the dropOffField field.
 */
class DropOffKeyListener extends KeyAdapter {
    final StaggerSettings owner;

    DropOffKeyListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        owner.onComponentChanged(owner.dropOffField);
        owner.owner.logEvent("dropOff");
    }
}
