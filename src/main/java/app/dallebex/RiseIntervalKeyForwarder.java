/*
 * Forwards each key release, with its original event, to the owning BlockToolPanel's
 * onRiseIntervalKey.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RiseIntervalKeyForwarder extends KeyAdapter {
  final BlockToolPanel owner;
  RiseIntervalKeyForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRiseIntervalKey(e);}
}
