/*
 * Keeps the session's lastEvent pointing at the latest range-selection or direction-change event
 * from a WaveformPanel, ignoring events from other sources, so each new snapshot records the panel
 * and counts that applyState restores.
 */
package status;

import app.track.TrackAdapter;
import app.track.TrackEvent;
import app.track.WaveformPanel;

class UndoSourceListener extends TrackAdapter {

    final EditSession editSession;

    UndoSourceListener(EditSession aThis) {
        this.editSession = aThis;
    }

    @Override public void onRangeSelected(TrackEvent e) {
        if (WaveformPanel.class.isInstance(e.getSource())) {
            editSession.lastEvent = e;
        }
    }

    @Override public void onDirectionChanged(TrackEvent e) {
        if (WaveformPanel.class.isInstance(e.getSource())) {
            editSession.lastEvent = e;
        }
    }

}
