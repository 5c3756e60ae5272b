package app.track;

import app.range.RangeEvent;
import app.range.RangeListener;

/**
 * Forwards range changes to the track view.
 */
class TrackRangeChangeListener extends RangeListener {
    final TrackContainer container;
    TrackRangeChangeListener(TrackContainer container) { this.container = container; }
	    
@Override public void onRangeChanged(RangeEvent e) {
	// Changes of kind 3 or 4 update the full start-to-end range, and kind 2 collapses it to the
	// start; when both happen the collapse is applied last and wins.
	if (e.isChanged(3) || e.isChanged(4))
		container.trackView.setSelection(e.getStart(), e.getEnd(), e.getCurrent());
	if (e.isChanged(2))
		container.trackView.setSelection(e.getStart(), e.getStart(), e.getCurrent());
}}
