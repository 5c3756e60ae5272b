/*
 * Turns cache worker callbacks into player notifications, and starts the playback thread once
 * enough of the source is cached.
 */
package audio;

import app.util.CacheEvent;
import app.util.CacheListener;

class PlayerEventAdapter extends CacheListener {

	final AudioPlayer player;

	PlayerEventAdapter(AudioPlayer player) {
		this.player = player;
	}

	public void onError(CacheEvent evt) {
		// Starts playback early once the reported progress exceeds startThreshold, then forwards
		// that progress through notifyVolume.
		if (evt.getProgress() > this.player.startThreshold
				&& !this.player.started) {
			this.player.startThread();
		}
		this.player.notifyVolume(evt.getProgress());
	}

	public void onUpdated(CacheEvent evt) {
		if (evt.isType(CacheEvent.TYPE_STARTED)) {
			this.player.notifyState(PlayerEvent.STATE_LOADING);
		} else if (evt.isType(CacheEvent.TYPE_PROGRESS)) {
			this.player.notifyState(PlayerEvent.STATE_LOADED);
		} else if (evt.isType(CacheEvent.TYPE_FINISHED) && evt.isCached()) {
			// play resets playedOnce, and startThread ignores any repeat call once the thread has
			// started.
			if (!this.player.playedOnce) {
				this.player.startThread();
			}
			this.player.notifyState(PlayerEvent.STATE_DONE);
		}
	}

	public void onLoaded(CacheEvent evt) {
		// Cached loads are not errors; otherwise the failure code picks the error reported, with
		// ERROR_PROBLEM for any other code.
		if (evt.isCached()) {
			return;
		}
		if (evt.getCode() == CacheEvent.CODE_SERVER) {
			this.player.notifyError(PlayerEvent.ERROR_SERVER,
					"Unable to find server: " + evt.getUrl());
		} else if (evt.getCode() == CacheEvent.CODE_LINK) {
			this.player.notifyError(PlayerEvent.ERROR_LINK,
					"Unable to find link: " + evt.getUrl());
		} else if (evt.getCode() == CacheEvent.CODE_DOWNLOAD) {
			this.player.notifyError(PlayerEvent.ERROR_DOWNLOAD,
					"Unable to download file: " + evt.getUrl());
		} else {
			this.player.notifyError(PlayerEvent.ERROR_PROBLEM,
					"Problem with: " + evt.getUrl());
		}
	}
}
