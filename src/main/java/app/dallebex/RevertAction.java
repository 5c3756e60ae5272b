/*
 * Reports a "Revert" event through the owning morph panel's app whenever the action fires; nothing
 * else changes.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertAction implements ActionListener {
    final MorphToolPanel owner;
    RevertAction(MorphToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.app.logEvent("Revert");
    }
}
