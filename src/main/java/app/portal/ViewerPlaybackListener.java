/*
 * Sets whether the viewport plays from sync events. Playing turns on at initialization and turns
 * off on connection unless the event hub is running. On a visibility change it follows whether the
 * hub is running, unless the hub is syncing.
 */
package app.portal;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

class ViewerPlaybackListener extends SyncEventAdapter{
	final RealViewWindow owner;
	ViewerPlaybackListener(RealViewWindow owner){
		this.owner = owner;
	}
	  @Override
	  public void onInitialized(SyncEvent syncEvent) {
	      owner.viewport.setPlaying(true);
	    }

	  @Override
	  public void onConnected(SyncEvent syncEvent) {
	      if(owner.eventHub.isRunning()) return;
	      owner.viewport.setPlaying(false);
	    }

	  @Override
	  public void onVisibilityChanged(SyncEvent syncEvent) {
	      if (owner.eventHub.isSyncing()) return;
	      owner.viewport.setPlaying(owner.eventHub.isRunning());
	    }
}
