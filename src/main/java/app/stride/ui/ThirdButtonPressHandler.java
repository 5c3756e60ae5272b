package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the facing switch toggles the facing display.
 */
class ThirdButtonPressHandler extends MouseAdapter {
	final StageWindowPanel owner;

	ThirdButtonPressHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Inverse of the facing switch's current state, so each press flips the facing display.
		owner.setFacing(owner.facingSwitch.isUnchecked());
	}
}
