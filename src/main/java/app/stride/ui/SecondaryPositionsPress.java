package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the secondary positions switch toggles them.
 */
class SecondaryPositionsPress extends MouseAdapter {
	final StageWindowPanel owner;

	SecondaryPositionsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setSecondaryPositions(owner.secondaryPosSwitch.isUnchecked());
	}
}
