package app.tool;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * While a tool runs, the track's count range, its selected count and its display mode go to the
 * tool.
 */
class ToolStateListener extends TrackAdapter {
    final ToolButton owner;

    ToolStateListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onRangeSelected(TrackEvent e) {
        owner.applyRange(e);
    }

    @Override
    public void onPlayheadMoved(TrackEvent e) {
        owner.applyCount(e);
    }

    @Override
    public void onDisplayModeChanged(TrackEvent e) {
        owner.applyFlag(e);
    }
}
