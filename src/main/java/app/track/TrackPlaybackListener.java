/*
 * Keeps the track view's audio player in step with playback: a loaded state hands over its
 * timeline, and any change clears the player.
 */
package app.track;

import app.core.PlaybackListener;
import app.core.PlaybackState;
import app.geom.AudioPlayer;

/**
 * Forwards playback state changes to the track view.
 */
class TrackPlaybackListener extends PlaybackListener {
    final TrackContainer container;
    TrackPlaybackListener(TrackContainer container) { this.container = container; }
	    
@Override public void onLoaded(PlaybackState e) { container.trackView.setAudioPlayer(e.getTimeline()); }
@Override public void onChanged(PlaybackState e) { container.trackView.setAudioPlayer((AudioPlayer)null); }
}
