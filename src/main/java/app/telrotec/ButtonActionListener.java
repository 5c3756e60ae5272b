/*
 * Forwards each action event unchanged to the owning dialog's uploadFile method and keeps no other
 * state.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	final PortalLibrarianDialog owner;

	ButtonActionListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.uploadFile(event);
	}
}
