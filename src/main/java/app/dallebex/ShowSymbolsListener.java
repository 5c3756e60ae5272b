/*
 * On each click of the show-symbols box, hands the host the name ShowSymbols and whether the box
 * is now selected.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  ShowSymbolsListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.record("ShowSymbols",this.panel.showSymbolsCheckBox.isSelected());
  }
}
