package app.stride.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes the handle-size slider's changes to the stage.
 */
class ChangeForwarder implements ChangeListener {
	final StageWindowPanel owner;

	ChangeForwarder(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Fires for every change during a drag, not only when released.
		owner.onHandleSizeChanged(e);
	}
}
