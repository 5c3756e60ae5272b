package app.stride.ui;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Passes a newly loaded drill to the stage.
 */
class StateChangeListener extends ClientListener {
	final StageWindowPanel owner;

	StateChangeListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	// onLoaded is the drill's items-changed event, not this one.
	@Override
	public void onDrillLoaded(ClientEvent e) {
		owner.onDocumentChanged(e);
	}
}
