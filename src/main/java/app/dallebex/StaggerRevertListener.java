package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the Revert button of the stagger panel.
 */
class StaggerRevertListener implements ActionListener {
    final StaggerSettings owner;

    StaggerRevertListener(StaggerSettings owner) {
        // Keeps the settings panel. The event goes to that panel's own owner.
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Forwards the Revert button press to the owning tool host.
        owner.owner.logEvent("Revert");
    }
}
