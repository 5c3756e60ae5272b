package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the bridge action associated with the spotlight.
 */
class BridgeSpotlightListener implements ActionListener {
    final SpotlightToolPanel owner;

    BridgeSpotlightListener(SpotlightToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Forwards the button press to the spotlight panel's editor as the BridgeSpotlight
        // command.
        owner.editor.logEvent("BridgeSpotlight");
    }
}
