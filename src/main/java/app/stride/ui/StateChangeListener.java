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

	@Override
	public void onLoaded(ClientEvent e) {
		owner.onDocumentChanged(e);
	}
}
