/*
 * Wraps two playback back ends behind one interface: urls with an OGG extension go to a queued
 * audio.AudioPlayer, and all others go to a JMF Player created and realized in open. The usesQueue
 * flag set by open picks the back end for every later call, so open must come first. For JMF the
 * class tracks loaded, realizing and playing itself, and keeps a wall-clock start mark plus a seek
 * offset to compute media time on Mac. For OGG the queue reports these states directly, and queue
 * errors reach ErrorQueue.
 */
package app.geom;

import app.util.FileUtil;
import app.util.Utils;

import audio.PlayerListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.Time;

/**
 * AudioPlayer Class<br>
 * Global audio player for play pattern of sounds<br>
 * 
 * Plays standard audio files through JMF.
<p><strong>OGG files are played through a queued player (audio.AudioPlayer).</strong></p>
 */
public class AudioPlayer {


  /** JMF player for standard (non-OGG) audio files. */
  private transient Player player = null; 
  /** ControllerListener for monitoring state changes. */
  private ControllerListener listener = null; 
  /** Flag indicating realization in progress. */
  boolean realizing = false; 
  /** Flag indicating load has been successfully attempted at least once. */
  private boolean loaded = false; 
  /** Flag indicating status of play. */
  private boolean playing = false; 
  /** Independent timing to support Mac OS X. */
  private long startTime = 0; 
  /** Independent timing to support Mac OS X. */
  private long mediaTimeOffset = 0; 
  /** true when the current url is an OGG file played by the queue */
  private boolean usesQueue = false; 
  /**Instance of the class audio.AudioPlayer for playing oggs files */
  private final audio.AudioPlayer queue = new audio.AudioPlayer();
  /** current url for status in state file */
  private String currentUrl = null; 
  /**
   * Registered on the queue in the constructor, so every queue error is reported through this
   * listener.
   */
  private PlayerListener queueListener = new ErrorQueue(this);

  public AudioPlayer() {
    super();
    queue.addListener(queueListener);
    listener = new PlayerEventListener(this);
  }

  /** Releases and closes the JMF player. */
  public void close() {
    if (player == null) return;
    // release sets the field to null, so the player is held locally to be closed and detached from
    // the listener afterwards.
    Player p = player;
    release();
    p.close();
    p.removeControllerListener(listener);
    player = null;
  }

  @Override
  public void finalize() throws Throwable {
    close();
    queue.release();
    currentUrl = null;
    super.finalize();
  }

  /** 
  * Opens an audio url
  * @param url
  * @return int 0 on success, 1 for empty string or null, 2 for malformed or unreachable url, 3 if no player is available
  */

  public int open(String url) {
    // The extension check picks the back end for every later call until the next open; the OGG
    // branch does not close an earlier JMF player.
    usesQueue = FileUtil.hasExtension(url, "OGG");
    if (usesQueue) {
      if ("".equals(url) | url == null) {currentUrl = null; return 1;}
      try {
        queue.setUrl(url);
        if (queue.hasFailed()) return 3;
        currentUrl = url;
      }
      catch (MalformedURLException ex) {
        currentUrl = null;
        return 2;
      }
    }
    else {
      java.io.InputStream in = null;
      loaded = false;
      realizing = false;
      // Any earlier JMF player is released and closed before the new url is tried, so a failed
      // open leaves no player behind.
      if (player != null) close();
      if ("".equals(url)) {currentUrl = null; return 1;}
      try {
        // The stream is opened only to check that the url is well formed and reachable; either
        // failure returns 2.
        URL connection = new URL(url);
        in = connection.openStream();
      }
      catch (MalformedURLException ex) {
        currentUrl = null;
        return 2;
      }
      catch (IOException ex) {
        currentUrl = null;
        return 2;
      }

      MediaLocator media = null;

      try {
        media = new MediaLocator(url);
      }
      catch (Exception ex) {
        currentUrl = null;
        return 2;
      }
      Player p = null;
      try {
        p = Manager.createPlayer(media);
      }
      catch (IOException ex) {
        currentUrl = null;
        return 2;
      }
      catch (NoPlayerException ex) {
        currentUrl = null;
        // A url that is reachable but has no JMF player for its format returns 3, not 2.
        return 3;
      }
      player = p;
      player.addControllerListener(listener);
      // realizing is raised before realize so that start will not play yet; loaded is set right
      // after the call, not when realization completes.
      realizing = true;
      player.realize();
      loaded = true;
      currentUrl = url;
    }
    return 0; 
  }

  /** Force media to close to allow APIs to reopen as necessary. */
  public void release() {
    // For OGG only the url is forgotten; the queue itself is released only in finalize.
    if (usesQueue) {
      currentUrl = null;
      return;
    }
    if (player != null) {
      // Stopping first clears playing, so a later start is not blocked by a stale flag.
      stop();
      player.deallocate();
      player = null;
      currentUrl = null;
    }
    loaded = false;
  }

  /** Seek media to specified position.
   * For ogg files the queue is sought in seconds.
   */
  public void seek(Time time) {
    if (usesQueue) queue.seek(time.getSeconds());
    else {
      if (player != null) player.setMediaTime(time);
      // The offset and wall-clock mark let currentTime estimate the position on Mac without asking
      // the player.
      mediaTimeOffset = time.getNanoseconds();
      startTime = System.currentTimeMillis();
    }
  }

  /** Returns current time, supporting Mac OS X.
   * just queue.getElapsedSeconds for oggs files
   */
  private Time currentTime() {
    if (usesQueue) return new Time(queue.getElapsedSeconds());
    if (Utils.isMac()) {
      // Example: after a seek to 2 s and 500 ms of playback, 2,000,000,000 + 1,000,000 × 500 =
      // 2,500,000,000 ns.
      long nanos = mediaTimeOffset + 1000000 * (System.currentTimeMillis() - startTime);
      return new Time(nanos);
    }
    return (player != null) ? player.getMediaTime(): null;
  }

  /** Getter. time for oggs */
  public Time getMediaTime() {
    if (usesQueue) return new Time(queue.getElapsedSeconds());
    // JMF time is reported only while playing; otherwise the position reads as zero.
    if (player != null && playing) return currentTime(); 
    else return new Time(0 * 1000000);
  }

  /** Start media playback unless disabled. */
  public void start() {
    if (usesQueue) queue.play();
    else if ( (player != null) && !playing && !realizing) {
      // Resetting the mark keeps the last seek offset, so the Mac estimate resumes from that
      // position.
      startTime = System.currentTimeMillis();
      player.start();
      playing = true;
    }
  }

  /** Stop media playback. */
  public void stop() {
    if (usesQueue) queue.stop();
    else if ( (player != null) && playing) {
      playing = false;
      player.stop();
    }
  }

  /** Gets play state. */
  public boolean isPlaying() {
    return usesQueue ? queue.isRunning(): playing;
  }

  /** Gets load state. Is always true if the file is .ogg because it bypasses the preparing procedure. */
  public boolean isLoaded() {
    return usesQueue ? true: loaded;
  }

  /** Gets realizing state, required by JMF until media is ready to play. For .ogg it is the queue's preparing state. */
  public boolean isRealizing() {
    return usesQueue ? queue.isPreparing(): realizing;
  }

  /** Sets volume. 
   * in percentage, converted to decibels for the JMF player
   * */
  public void setVolume(int volume) {
    if (usesQueue) queue.setVolume(volume);
    else {
      // Percent maps to decibels as 20·log10(volume/100): 100 gives 0 dB and 50 about −6 dB, while
      // 0 is clamped to 0.0001, giving −80 dB instead of negative infinity.
      float percentLevel = volume / 100f;
      float volumeLevel = (float) ( (Math.log( (percentLevel == 0.0) ? 0.0001: percentLevel) / Math.log(10.0)) *
                                   20.0);
      if (player != null) player.getGainControl().setDB(volumeLevel);
    }
  }
  
  /**
   * Gets samples from the ogg queue
   * @param i number of samples requested
   * @return an array of integers, null when not playing an ogg file
   */

  public int[] getSamples(int i) {
    return !usesQueue ? null : queue.getSamples(i);
  }

}
