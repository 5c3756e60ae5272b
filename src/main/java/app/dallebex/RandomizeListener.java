package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the fill tool for a new random scatter when the fill panel's reset button is pressed.
 */
class RandomizeListener implements ActionListener {
    final CloneToolPanel owner;

    RandomizeListener(CloneToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The command text "Randomize" must match what the fill tool expects.
        owner.toolHost.logEvent("Randomize");
    }
}
