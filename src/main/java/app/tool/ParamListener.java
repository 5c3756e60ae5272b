package app.tool;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * A selected range sets the whole range; a track change only updates the anchor index.
 */
class ParamListener extends TrackAdapter {
    final ToolButton owner;

    ParamListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onRangeSelected(TrackEvent e) {
        owner.applyRange(e);
    }

    @Override
    public void onTrackChanged(TrackEvent e) {
        owner.anchorIndex = e.getIndex();
    }
}
