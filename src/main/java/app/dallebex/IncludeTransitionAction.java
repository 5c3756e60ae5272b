/*
 * Reports an "IncludeTransition" event through the owning paste panel's host whenever the action
 * fires; no control changes.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncludeTransitionAction implements ActionListener {
    final PasteToolPanel owner;
    IncludeTransitionAction(PasteToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.host.logEvent("IncludeTransition");
    }
}
