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
	public void onRangeSelected(TrackEvent event) {
		owner.applyCameraState(event);
	}

	@Override
	public void onPlayheadMoved(TrackEvent event) {
		owner.applySelectionState(event);
	}

	@Override
	public void onDisplayModeChanged(TrackEvent event) {
		owner.applyToolState(event);
	}
}
