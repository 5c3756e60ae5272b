package app.stride.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Passes the canvas's wheel steps to the stage.
 */
class WheelHandler implements MouseWheelListener {
	/**
	 * The stage that receives the canvas's wheel events.
	 */
	final StageWindowPanel owner;

	WheelHandler(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Each wheel event goes to the stage unchanged, with nothing filtered here.
		owner.onMouseWheel(e);
	}
}
