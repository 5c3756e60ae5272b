package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the sketch switch toggles the sketch lock.
 */
class ToggleLockPress extends MouseAdapter {
	/**
	 * The stage whose sketch switch this listener reads and whose sketch lock it sets.
	 */
	final StageWindowPanel owner;

	ToggleLockPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Passes the opposite of the switch's current state, so an unchecked switch turns the
		// sketch on.
		owner.setSketchVisible(owner.sketchSwitch.isUnchecked());
	}
}
