/*
 * Routes each action event, such as a button press, to PickDrillsPanel.deletePicked with the event
 * unchanged.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeletePickedListener implements ActionListener {
  final PickDrillsPanel host;

  DeletePickedListener(PickDrillsPanel host) {
	this.host = host;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
	host.deletePicked(e);
  }
}
