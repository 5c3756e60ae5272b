package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the reset button on the option panel.
 */
class StaggerResetListener implements ActionListener {
    final StaggerSettings owner;

    /**
     * Keeps the settings panel. The event goes to that panel's own owner.
     */
    StaggerResetListener(StaggerSettings owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Forwards the Reset button press to the owning tool host.
        owner.owner.logEvent("Reset");
    }
}
