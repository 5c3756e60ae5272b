/*
 * On each key release in the duration field, the panel re-applies its duration and drop-off rules,
 * and then "duration" is logged to the host.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener for the duration field.
 */
class DurationKeyListener extends KeyAdapter {
    final StaggerSettings owner;

    DurationKeyListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        owner.onComponentChanged(owner.durationField);
        owner.owner.logEvent("duration");
    }
}
