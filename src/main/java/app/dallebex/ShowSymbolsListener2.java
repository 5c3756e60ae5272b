/*
 * Reports the fixed-float panel's show-symbols toggle: each click records the check's selected
 * state with the host under "ShowSymbols".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener2 implements ActionListener {
  final FixedFloatToolPanel owner;

  ShowSymbolsListener2(FixedFloatToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.record("ShowSymbols", this.owner.showSymbolsCheck.isSelected());
  }
}
