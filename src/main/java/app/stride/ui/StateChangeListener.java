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

	// The drill's "loaded" event (fireLoaded); onLoaded is its items-changed event.
	@Override
	public void onTaskQueued(ClientEvent e) {
		// The event is passed on whole; no other ClientListener callback is overridden here.
		owner.onDocumentChanged(e);
	}
}
