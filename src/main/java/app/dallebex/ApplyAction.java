/*
 * Forwards each action event unchanged to the owning paste-visuals panel's apply method, passing
 * the event along.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAction implements ActionListener {
    final PasteVisualsToolPanel owner;
    ApplyAction(PasteVisualsToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.apply(e);
    }
}
