package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the props switch toggles the props.
 */
class SizePressHandler extends MouseAdapter {
	final StageWindowPanel owner;

	SizePressHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Inverse of the props switch's current state, so each press flips the props.
		owner.setProps(owner.propSwitch.isUnchecked());
	}
}
