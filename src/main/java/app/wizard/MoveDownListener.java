/*
 * Routes each action event, such as a button press, to PickDrillsPanel.moveDown with the event
 * unchanged.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener implements ActionListener {
  final PickDrillsPanel host;

  MoveDownListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
	host.moveDown(e);
  }
}
