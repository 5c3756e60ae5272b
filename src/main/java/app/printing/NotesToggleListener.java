package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotesToggleListener implements ActionListener {
	final VelviRaPanel owner;

	NotesToggleListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Forwards the action event unchanged to the owning drill book panel's notes-format handler.
		owner.onNotesToggle(ae);
	}
}
