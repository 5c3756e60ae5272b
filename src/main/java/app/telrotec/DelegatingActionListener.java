/*
 * Forwards each action event unchanged to the owning dialog's closeDialog method and keeps no
 * other state.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
	final PortalLibrarianDialog owner;

	DelegatingActionListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.closeDialog(event);
	}
}
