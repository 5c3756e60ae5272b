/*
 * Records showSymbolsBox's selection as "ShowSymbols" with the owner; the session-state write
 * happens in ShowSymbolsAction2, not here.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsToggleAction implements ActionListener {

   final RotateToolPanel panel;

   ShowSymbolsToggleAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.owner.record("ShowSymbols", this.panel.showSymbolsBox.isSelected());
   }
}
