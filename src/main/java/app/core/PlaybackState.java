/*
 * Wraps the controller's live AudioPlayer rather than copying its values, so each
 * getPositionSeconds call reads the current media time.
 */
package app.core;

import app.geom.AudioPlayer;

public class PlaybackState {
  private AudioPlayer timeline;

  public AudioPlayer getTimeline() {
    return timeline;
  }

  public PlaybackState(AudioPlayer timeline) {
    this.timeline = timeline;
  }

  public double getPositionSeconds() {
    return timeline.getMediaTime().getSeconds();
  }
}
