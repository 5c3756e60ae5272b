package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the show symbols checkbox on the option panel.
 */
class StaggerShowSymbolsListener implements ActionListener {
    final StaggerSettings owner;

    StaggerShowSymbolsListener(StaggerSettings owner) {
        // Keeps the settings panel. The event goes to that panel's own owner.
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Forwards the show symbols toggle to the owning tool host as a command.
        owner.owner.logEvent("ShowSymbols");
    }
}
