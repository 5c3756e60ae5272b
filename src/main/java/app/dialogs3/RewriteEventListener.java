package app.dialogs3;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Forwards the track's range selections to the panel so a page change refreshes it.
 */
class RewriteEventListener extends TrackAdapter
{
	final DrillRewriterPanel owner;

	RewriteEventListener(DrillRewriterPanel owner)
	{
		this.owner=owner;
	}
	/**
     * Invoked when the track has its index modified
     */
    @Override
    public void onRangeSelected(TrackEvent event)
    {
    	owner.onIndexChanged(event);
    }
}   // class RewriteEventListener
