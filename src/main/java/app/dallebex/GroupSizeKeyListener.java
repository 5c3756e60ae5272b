/*
 * After each key release in the group size field, the panel resets values of zero or below to 1,
 * and then "groupSize" is logged.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener for the group size field.
 */
class GroupSizeKeyListener extends KeyAdapter {
    final StaggerSettings owner;

    GroupSizeKeyListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        owner.onComponentChanged(owner.groupSizeField);
        owner.owner.logEvent("groupSize");
    }
}
