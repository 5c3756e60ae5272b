package app.geom;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.RealizeCompleteEvent;

class PlayerEventListener
    implements ControllerListener { 
  final AudioPlayer owner;

  PlayerEventListener(AudioPlayer owner) {
    this.owner = owner;
  }

  /**Processes notifications from the current player.
   * Clears the realizing flag when realisation completes and stops at end of media.
   * */
  public void controllerUpdate(ControllerEvent e) {
    // Clearing realizing lets AudioPlayer.start() go ahead.
    if (e instanceof RealizeCompleteEvent) owner.realizing = false;
    // stop() resets playing, so a later start() can play again.
    if (e instanceof EndOfMediaEvent) owner.stop();
  }
}
