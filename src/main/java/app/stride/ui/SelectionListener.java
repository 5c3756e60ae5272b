package app.stride.ui;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Passes the main track's selection, range and display-mode changes to the stage.
 */
class SelectionListener extends TrackAdapter {
	final StageWindowPanel owner;

	SelectionListener(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onOpen(TrackEvent event) {
		// Each track callback has its own stage method: open goes to camera, close to selection,
		// change to tool.
		owner.applyCameraState(event);
	}

	@Override
	public void onClose(TrackEvent event) {
		owner.applySelectionState(event);
	}

	@Override
	public void onChange(TrackEvent event) {
		owner.applyToolState(event);
	}
}
