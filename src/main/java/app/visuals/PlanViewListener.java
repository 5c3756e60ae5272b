package app.visuals;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * The sets chosen on the timeline: the edit applies from the left set to the right set, and the
 * set label names the counts in the facing tab.
 */
class PlanViewListener extends TrackAdapter {

    final VisualsEditorPanel owner;

    PlanViewListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRangeSelected(TrackEvent e) {
        owner.previousFrame = e.getLeftCount();
        owner.currentFrame = e.getRightCount();
        owner.label = e.getLabel();
        owner.name = e.getLabel();
        owner.updateInfoPanel();
    }
}
