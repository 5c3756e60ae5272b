/*
 * Toggling lead-by-distance first lets the panel clear the conflicting leader-per-segment and
 * group-by-segment boxes, and then "leadByDistance" is logged with that state already settled.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the leadByDistance checkbox;
 */
class LeadByDistanceListener implements ActionListener {
    final StaggerSettings owner;

    LeadByDistanceListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onComponentChanged(owner.leadByDistanceBox);
        owner.owner.logEvent("leadByDistance");
    }
}
