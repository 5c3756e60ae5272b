/*
 * Passes each action event from the build button of PickDrillsPanel straight to its buildPackage
 * method.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuildPackageListener implements ActionListener {
	final PickDrillsPanel host;

	BuildPackageListener(PickDrillsPanel host) {
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		host.buildPackage(e);
	}

}
