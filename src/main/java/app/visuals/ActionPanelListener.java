package app.visuals;

import app.range.RangeEvent;
import app.range.RangeListener;

/**
 * A changed range changes the selection the editor shows.
 */
class ActionPanelListener extends RangeListener {

    final VisualsEditorPanel owner;

    ActionPanelListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRangeChanged(RangeEvent e) {
        // Any range change refreshes only the info panel; the event itself is not read.
        owner.updateInfoPanel();
    }
}
