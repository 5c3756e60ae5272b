package app.stride.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes the canvas's moves and drags to the stage: a move goes to listeners' onMove (the tape's
 * end follows), a drag pans the hand from the press and goes to listeners' onDrag, as the
 * listeners read them (the location readout, the Production Sheet, the splice guide line).
 */
class MotionHandler extends MouseMotionAdapter {
	final StageWindowPanel owner;

	MotionHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		owner.onMouseDragged(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		owner.onMouseMoved(e);
	}
}
