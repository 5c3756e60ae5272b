/*
 * When the panel's action bar fires, stores the show-symbols state under AllTools and the curved
 * state under FollowTheLeader in session state. These are the keys the panel's constructor reads
 * back.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveOptionsListener implements ActionListener {
  final FollowTheLeaderToolPanel panel;

  SaveOptionsListener(FollowTheLeaderToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.host.getController().getSessionState().setControlPanelBoolean("AllTools","ShowSymbols",
      this.panel.showSymbolsCheckBox.isSelected());

    this.panel.host.getController().getSessionState().setControlPanelBoolean("FollowTheLeader","CurvedPath",
       this.panel.curvedCheckBox.isSelected());
  }
}
