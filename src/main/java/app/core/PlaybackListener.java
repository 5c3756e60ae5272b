/*
 * Empty callbacks for AnimationController's events; subclasses override only the callbacks they
 * need, and each callback receives a PlaybackState for the shared player.
 */
package app.core;

import java.util.EventListener;

public class PlaybackListener implements EventListener {
  public void onLoaded(PlaybackState out) {
  }

  public void onStopped(PlaybackState out) {
  }

  public void onStarted(PlaybackState out) {
  }

  public void onTick(PlaybackState out) {
  }

  public void onChanged(PlaybackState out) {
  }
}
