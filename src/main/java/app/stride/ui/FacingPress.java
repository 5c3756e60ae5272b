package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the facing switch toggles the facing display.
 */
class FacingPress extends MouseAdapter {
	final StageWindowPanel owner;

	FacingPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setFacing(owner.facingSwitch.isUnchecked());
	}
}
