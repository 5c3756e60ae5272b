/*
 * Keeps one audio player in step with the drill's current track and reports playback to registered
 * listeners. Resource events arrive through AnimationAdapter and reach handleEvent, which releases
 * the player and then loads, clears or skips the track. start and stop drive the player together
 * with a 100 ms tick timer. Each notify method wraps the same player in a new PlaybackState and
 * calls the listeners in the order they were added.
 */
package app.core;

import java.util.Iterator;
import java.util.Vector;

import R.MessageDialog;
import app.drill.ClientEvent;
import app.drill.Drill;
import app.geom.AudioPlayer;

public class AnimationController {
  private AudioPlayer timeline = new AudioPlayer();

  public AudioPlayer getTimeline() {
    return timeline;
  }

  /**
   * Source of the last track that opened successfully; it is compared ignoring case so the same
   * track is not reloaded.
   */
  private String currentTrack = null;

  /**
   * Holds PlaybackListener objects; adding a listener from inside a callback makes the running
   * iterator throw ConcurrentModificationException.
   */
  private Vector listeners = new Vector();
  private AnimationTimer timer = new AnimationTimer(this);

  public AnimationController(MainController session, Drill drill) {
    drill.addListener(new AnimationAdapter(this));
  }

  void handleEvent(ClientEvent e) {
    String track = e.getResource().getSource();
    // These empty checks compare contents, so any empty string counts as empty.
    if (!"".equals(track) && track.equalsIgnoreCase(currentTrack)) {
      return;
    }
    // The player is released before every outcome below, including a failed open.
    timeline.release();
    // An empty source always clears and notifies, even when nothing was loaded before.
    if ("".equals(track)) {
      currentTrack = "";
      notifyChanged();
      return;
    }
    int state;
    state = timeline.open(track);
    // Only a zero result counts as loaded. States 2 and 3 also show a message, and every nonzero
    // state ends with onChanged instead of onLoaded.
    if (state != 0) {
      if (state == 3) {
        MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("track.AnimationPanel.19"));
      }
      if (state == 2) {
        MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("track.AnimationPanel.20") + track +
            LocalizedStrings.getString("track.AnimationPanel.21"));
      }
      notifyChanged();
      return;
    }
    currentTrack = track;
    notifyLoaded();
  }

  /**
   * Starts the player and the tick timer and sends onStarted; stop sends onStopped.
   */
  public void start() {
    timeline.start();
    timer.startTimer();
    notifyStarted();
  }

  public void stop() {
    timer.stopTimer();
    timeline.stop();
    notifyStopped();
  }

  public void addListener(PlaybackListener listener) {
    listeners.addElement(listener);
  }

  public void notifyChanged() {
    PlaybackState out = new PlaybackState(timeline);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      PlaybackListener listener = (PlaybackListener) it.next();
      listener.onChanged(out);
    }
  }

  public void notifyLoaded() {
    PlaybackState out = new PlaybackState(timeline);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      PlaybackListener listener = (PlaybackListener) it.next();
      listener.onLoaded(out);
    }
  }

  public void notifyStarted() {
    PlaybackState out = new PlaybackState(timeline);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      PlaybackListener listener = (PlaybackListener) it.next();
      listener.onStarted(out);
    }
  }

  public void notifyStopped() {
    PlaybackState out = new PlaybackState(timeline);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      PlaybackListener listener = (PlaybackListener) it.next();
      listener.onStopped(out);
    }
  }

  public void notifyTick() {
    PlaybackState out = new PlaybackState(timeline);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      PlaybackListener listener = (PlaybackListener) it.next();
      listener.onTick(out);
    }
  }
}
