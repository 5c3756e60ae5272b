/*
 * Forwards each key release, with its original event, to the owning BlockToolPanel's
 * onRunRatioKey.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RunRatioKeyForwarder extends KeyAdapter {
  final BlockToolPanel owner;
  RunRatioKeyForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRunRatioKey(e);}
}
