/*
 * Turns spacing off on the morph panel, clears its lock-spacing box to match, then logs
 * "IntervalLock" through the panel's app.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalLockAction implements ActionListener {
    final MorphToolPanel owner;
    IntervalLockAction(MorphToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.setSpacingEnabled(false);
        owner.lockSpacingCheckBox.setSelected(false);
        owner.app.logEvent("IntervalLock");
    }
}
