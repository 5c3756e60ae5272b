/*
 * Relays each range selection from the track it listens to into the panel, which stores the counts
 * as page indices for later edits.
 */
package app.console;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Passes each selected range to the panel.
 */
class DirectionStateListener extends TrackAdapter 
{
	final LabelDirectionPanel panel;
	
	DirectionStateListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onRangeSelected(TrackEvent event) 
	{
		panel.loadRange(event);
    }
}
