package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the text switch toggles the text.
 */
class TextPress extends MouseAdapter {
	final StageWindowPanel owner;

	TextPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setText(owner.textSwitch.isUnchecked());
	}
}
