package app.portal;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Tracks whether the track is in alternate mode, and passes range selections and playhead
 * moves on to the owner.
 */
class ViewerRenderListener extends TrackAdapter{
	final RealViewWindow owner;
	ViewerRenderListener(RealViewWindow owner){
		this.owner = owner;
	}
	
    @Override
    public void onDisplayModeChanged(TrackEvent trackEvent) {
		// ready is true only when the event width equals ALTERNATE_MODE.
		owner.ready = (trackEvent.getDisplayMode()==TrackEvent.ALTERNATE_MODE);
		// When not ready and not collapsed, the current set is reselected and the HUD shows its
		// count again (not the last played or stepped one); when not ready, a garbage collection
		// is asked for either way.
		if(!owner.ready && !owner.isCollapsed()){
			owner.viewController.setPageIndex(owner.currentSetIndex);
			owner.updateHud(owner.currentSetIndex);
		}
		if(!owner.ready) System.gc();
    }
    
    @Override
    public void onDirectionChanged(TrackEvent trackEvent) {
    }
    
    @Override
    public void onRangeSelected(TrackEvent trackEvent) {
		owner.applySelection(trackEvent);
    }
 
    @Override
    public void onPlayheadMoved(TrackEvent trackEvent) {
        owner.handleSelectionEvent(trackEvent);
    }
    
    
    @Override
    public void onTabRemoved(TrackEvent trackEvent) {
    }

    @Override
    public void onReset(TrackEvent trackEvent) {
    }
    
    @Override
    public void  onLayersChanged(TrackEvent trackEvent) {
    }
    
    @Override
    public void onHide(TrackEvent trackEvent) {
    }
    
    @Override
    public void onDisable(TrackEvent trackEvent) {
    }

}
