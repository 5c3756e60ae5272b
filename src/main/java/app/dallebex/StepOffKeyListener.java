/*
 * Each key release in the step-off field passes through the panel's change handler, which has no
 * step-off rule, and then "stepOff" is logged.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StepOffKeyListener extends KeyAdapter {
    final StaggerSettings owner;

    StepOffKeyListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        owner.onComponentChanged(owner.stepOffField);
        owner.owner.logEvent("stepOff");
    }
}
