/*
 * Toggling leader-per-segment first lets the panel clear lead-by-distance and group-by-segment and
 * disable the grouping controls when it is selected, and then "leaderPerSegment" is logged.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the leaderPerSegmentBox checkbox;
 */
class LeaderPerSegmentListener implements ActionListener {
    final StaggerSettings owner;

    LeaderPerSegmentListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onComponentChanged(owner.leaderPerSegmentBox);
        owner.owner.logEvent("leaderPerSegment");
    }
}
