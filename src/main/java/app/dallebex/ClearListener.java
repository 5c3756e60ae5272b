package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the Clear action associated with the spotlight.
 */
class ClearListener implements ActionListener {
    final SpotlightToolPanel owner;

    ClearListener(SpotlightToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Forwards the press to the spotlight panel's editor as the Clear command.
        owner.editor.logEvent("Clear");
    }
}
