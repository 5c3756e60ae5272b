package app.console;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Passes each opened page tab's range to the panel.
 */
class DirectionStateListener extends TrackAdapter 
{
	final LabelDirectionPanel panel;
	
	DirectionStateListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onOpen(TrackEvent event) 
	{
		panel.loadRange(event);
    }
}
