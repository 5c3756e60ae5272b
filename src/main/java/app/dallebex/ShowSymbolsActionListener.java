/*
 * Reports the label panel's show-symbols toggle: each click records the check's selected state
 * under "ShowSymbols" through the panel's owner.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsActionListener implements ActionListener {
  final LabelToolPanel owner;

  ShowSymbolsActionListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.owner.record("ShowSymbols", this.owner.showSymbolsCheck.isSelected());
  }
}
