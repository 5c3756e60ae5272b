package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes the canvas's presses, releases and exits to the stage: the stage's onMouseExited is the
 * release (listeners' onCancel); leaving the canvas goes to the listeners' onEnter (the Production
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
		owner.onMouseExited(e);
	}

	/**
	 * Leaving the canvas does not reach onMouseExited, because that method takes releases, so
	 * these two must stay paired.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		owner.fireMouseWheel(e);
	}
}
