package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the canvas's presses, releases and exits to the stage: a release goes to the listeners'
 * onRelease; leaving the canvas goes to the listeners' onExit (the Production
 * Sheet shows again).
 */
class PressReleaseHandler extends MouseAdapter {
	final StageWindowPanel owner;

	PressReleaseHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.onMouseReleased(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.fireMouseExited(e);
	}
}
