/*
 * Calls the owner's reload on every action event; the event itself is dropped because reload takes
 * no arguments.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final PortalLibrarianDialog owner;

	RefreshActionListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.reload();
	}
}
