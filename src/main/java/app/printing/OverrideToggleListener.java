/*
 * Forwards each action event unchanged to the owning VelviRaPanel's override handler and keeps no
 * state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverrideToggleListener implements ActionListener {
	final VelviRaPanel owner;

	OverrideToggleListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.onOverrideToggled(ae);
	}
}
