/*
 * Forwards each action event unchanged to the owning dialog's downloadFile method and keeps no
 * other state.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileActionListener implements ActionListener {
	final PortalLibrarianDialog owner;

	FileActionListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.downloadFile(event);
	}
}
