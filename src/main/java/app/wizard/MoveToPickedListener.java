/*
 * Sends the add button's action events from PickDrillsPanel to its moveToPicked method, which
 * moves the selected drill.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveToPickedListener implements ActionListener {

	final PickDrillsPanel host;

	MoveToPickedListener(PickDrillsPanel host) {
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		host.moveToPicked(e);
	}
}
