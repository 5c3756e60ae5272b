/*
 * Sends the reset button's clicks to PickDrillsPanel.resetAll, which asks for confirmation before
 * resetting the manager.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

	final PickDrillsPanel host;

	ResetListener(PickDrillsPanel host) {
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		host.resetAll(e);
	}

}
