/*
 * Routes each action event, such as a button press, to PickDrillsPanel.moveUp with the event
 * unchanged.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener implements ActionListener {
  final PickDrillsPanel host;

  MoveUpListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
	host.moveUp(e);
  }
}
