package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the label switch toggles the labels.
 */
class OffsetPressHandler extends MouseAdapter {
	final StageWindowPanel owner;

	OffsetPressHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Inverse of the label switch's current state, so each press flips the labels.
		owner.setLabels(owner.labelSwitch.isUnchecked());
	}
}
