/*
 * Handles the viewport world's startup outcome. A status clears the lockup trace, checks
 * compatibility, restores the bounds and shows the window. An update clears the trace and hands
 * the status to failure handling. Ready saves lockup information. onStatus and onUpdate each
 * remove this listener from the viewport.
 */
package app.portal;

import realview.WorldListener;
import realview.WorldStatus;

class ViewerStartupListener extends WorldListener{
	final RealViewWindow owner;
	ViewerStartupListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void onStatus(WorldStatus status){
		owner.startupAssistant.clearLockupTrace();
		owner.viewport.removeListener(this);
		owner.startupAssistant.checkCompatibility(status);
        // Restores the window bounds from the viewport's visible bounds before active is set and
        // the window is shown.
        owner.restoreBounds(owner.viewport.getVisibleBounds());
        owner.active = true;
        owner.setVisible(true);
	}
	@Override
	public void onReady(WorldStatus status){
		owner.startupAssistant.saveLockupInfo(status);
	}
	@Override
	public void onUpdate(WorldStatus status){
		// The error is only logged; the startup assistant still shows the status either way.
		if(status.error != null){
			System.out.println("RVWorld.startupFailed error: " + status.error.getMessage());
		}
		owner.startupAssistant.clearLockupTrace();
		owner.viewport.removeListener(this);
		owner.startupAssistant.handleFailure(status);
	}
}
