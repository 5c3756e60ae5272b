package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the bridge action applied to all.
 */
class BridgeAllListener implements ActionListener {
    final SpotlightToolPanel owner;

    BridgeAllListener(SpotlightToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Sends the command name exactly as spelled here; the editor matches it by this string.
        owner.editor.logEvent("BrigeAll");
    }
}
