/*
 * Toggling the compound box runs the panel's change handler, which has no compound rule, so the
 * only effect is logging "compound" to the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the compoundBox checkbox.
 */
class StaggerCompoundListener implements ActionListener {
    final StaggerSettings owner;

    StaggerCompoundListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onComponentChanged(owner.compoundBox);
        owner.owner.logEvent("compound");
    }
}
