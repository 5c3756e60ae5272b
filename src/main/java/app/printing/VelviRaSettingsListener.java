package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action on to onNotesToggle of the owning panel.
 */
class VelviRaSettingsListener implements ActionListener {
	final VelviRaPanel owner;

	VelviRaSettingsListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Forwards the action event unchanged to the owning drill book panel's notes-format handler.
		owner.onNotesToggle(ae);
	}
}
