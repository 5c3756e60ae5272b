package app.console;

import app.track.PlayerAdapter;
import app.track.PageTabEdit;

/**
 * Passes each opened page tab's range to the panel.
 */
class DirectionStateListener extends PlayerAdapter 
{
	final LabelDirectionPanel panel;
	
	DirectionStateListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onOpen(PageTabEdit event) 
	{
		panel.loadRange(event);
    }
}
