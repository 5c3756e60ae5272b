package app.stride.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes the canvas's drags to the stage; a move with no stage tool on goes to the listeners'
 * onEnter, so a tool can follow the pointer while it places something.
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
		if (owner.getToolMode() == 0)
			owner.fireMouseWheel(e);
	}
}
