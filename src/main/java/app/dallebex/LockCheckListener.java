/*
 * Writes the Circle panel's lock box state to session settings under CircleTool/LockToCircle.
 * CircleToolPanel attaches it to the expand bar, and its constructor reads the same key back.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockCheckListener implements ActionListener {
  final CircleToolPanel owner;
  LockCheckListener(CircleToolPanel owner) {
    this.owner = owner;
  }
    @Override
    public void actionPerformed(ActionEvent e) {
    owner.workspace.getController().getSessionState().setControlPanelBoolean("CircleTool", "LockToCircle", owner.lockCheck.isSelected());
  }
}
