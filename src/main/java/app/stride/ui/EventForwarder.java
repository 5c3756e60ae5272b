package app.stride.ui;

import app.lordevik.NodeVisitor;
import app.lordevik.SyncEvent;

/**
 * Brings the layer switches in line when the team-sync visibility changes.
 */
class EventForwarder extends NodeVisitor {
	final StageWindowPanel owner;

	EventForwarder(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onVisibilityChanged(SyncEvent e) {
		// Only visibility changes are handled; other NodeVisitor callbacks keep their inherited
		// behaviour.
		owner.refreshLayerToggles(e);
	}
}
