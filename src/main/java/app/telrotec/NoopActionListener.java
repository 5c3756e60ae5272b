/*
 * Action listener whose handler does nothing, so firing it leaves the owning dialog and its state
 * untouched.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoopActionListener implements ActionListener {
	final PortalLibrarianDialog owner;

	NoopActionListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}
}
