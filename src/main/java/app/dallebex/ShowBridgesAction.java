/*
 * Records "ShowBridges" through the morph panel's app, together with whether its show-bridges box
 * is currently ticked.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBridgesAction implements ActionListener {
    final MorphToolPanel owner;
    ShowBridgesAction(MorphToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.app.record("ShowBridges", owner.showBridgesCheckBox.isSelected());
    }
}
