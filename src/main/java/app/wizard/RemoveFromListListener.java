/*
 * Relays the remove button's clicks in PickDrillsPanel to moveToAvailable, which moves the
 * selected picked drill back to the drills folder.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveFromListListener implements ActionListener {

	final PickDrillsPanel host;

	RemoveFromListListener(PickDrillsPanel host) {
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		host.moveToAvailable(e);
	}
	
}
