package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in a size or count field marks the size and type changed.
 */
class DepthKeyListener extends KeyAdapter {

	final VisualsPropsPanel owner;

	DepthKeyListener(VisualsPropsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.dirty = true;
		owner.owner.enableApply();
	}
}
