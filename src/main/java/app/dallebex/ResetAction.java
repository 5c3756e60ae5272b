/*
 * Reports a "Reset" event through the owning adjust panel's workspace whenever the action fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {
    final AdjustToolPanel owner;
    ResetAction(AdjustToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.workspace.logEvent("Reset");
    }
}
