/*
 * Records "ShowSymbols" through the morph panel's app, together with whether its show-symbols box
 * is currently ticked.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsAction implements ActionListener {
    final MorphToolPanel owner;
    ShowSymbolsAction(MorphToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.app.record("ShowSymbols", owner.showSymbolsCheckBox.isSelected());
    }
}
