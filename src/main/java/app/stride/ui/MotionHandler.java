package app.stride.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes the canvas's moves and drags to the stage. The stage's handlers are named one off: its
 * onMouseDragged is the move (listeners' onMove, the tape's end follows), its onMouseReleased the
 * drag (the hand pans from the press, listeners' onPress), as the first commit's listeners read
 * them (the location readout, the Production Sheet, the splice guide line).
 */
class MotionHandler extends MouseMotionAdapter {
	final StageWindowPanel owner;

	MotionHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Drags reach onMouseReleased and moves reach onMouseDragged. Swapping them here changes
		// what every stage listener receives.
		owner.onMouseReleased(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		owner.onMouseDragged(e);
	}
}
