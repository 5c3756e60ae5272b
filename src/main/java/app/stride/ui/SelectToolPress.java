package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the tape switch toggles the measuring tape.
 */
class SelectToolPress extends MouseAdapter {
	final StageWindowPanel owner;

	SelectToolPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Inverse of the tape switch's current state, so each press flips the tape.
		owner.setMeasureTape(owner.tapeSwitch.isUnchecked());
	}
}
