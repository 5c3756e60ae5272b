/*
 * Forwards each action event unchanged to the owning dialog's onLoadComplete method and keeps no
 * other state.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {
	final PortalLibrarianDialog owner;

	ForwardActionListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.onLoadComplete(event);
	}
}
