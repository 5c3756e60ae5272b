/*
 * When the group-by-segment box is toggled, the panel first enables or disables the group size
 * field to match, and only then is "groupBySegment" logged.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the groupBySegmentBox checkbox.
 */
class GroupBySegmentListener implements ActionListener {
    final StaggerSettings owner;

    GroupBySegmentListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onComponentChanged(owner.groupBySegmentBox);
        owner.owner.logEvent("groupBySegment");
    }
}
