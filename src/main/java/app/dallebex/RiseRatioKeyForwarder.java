/*
 * Forwards each key release, with its original event, to the owning BlockToolPanel's
 * onRiseRatioKey.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RiseRatioKeyForwarder extends KeyAdapter {
  final BlockToolPanel owner;
  RiseRatioKeyForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRiseRatioKey(e);}
}
