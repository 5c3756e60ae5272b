package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {
	final VelviRaPanel owner;

	SettingsActionListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Forwards the action event unchanged to the owning drill book panel's settings handler.
		owner.onSettingsButtonClicked(ae);
	}
}
