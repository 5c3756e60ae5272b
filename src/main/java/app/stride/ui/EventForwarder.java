package app.stride.ui;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

/**
 * Brings the layer switches in line when the team-sync visibility changes.
 */
class EventForwarder extends SyncEventAdapter {
	final StageWindowPanel owner;

	EventForwarder(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onVisibilityChanged(SyncEvent e) {
		owner.refreshLayerToggles(e);
	}
}
