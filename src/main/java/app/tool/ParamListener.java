package app.tool;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Opening a track sets the whole range; a refresh only updates the anchor index.
 */
class ParamListener extends TrackAdapter {
    final ToolButton owner;

    ParamListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen(TrackEvent e) {
        owner.applyRange(e);
    }

    @Override
    public void onRefresh(TrackEvent e) {
        owner.anchorIndex = e.getIndex();
    }
}
