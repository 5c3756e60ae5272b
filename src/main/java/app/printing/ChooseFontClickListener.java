package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChooseFontClickListener extends MouseAdapter {
	final VelviRaPanel owner;

	ChooseFontClickListener(VelviRaPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Fires on press rather than click, so a drag still reaches the font chooser.
		owner.chooseNotesFont(e);
	}
}
