/*
 * Forwards each key release, with its original event, to the owning BlockToolPanel's
 * onRunIntervalKey.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RunIntervalKeyForwarder extends KeyAdapter {
  final BlockToolPanel owner;
  RunIntervalKeyForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRunIntervalKey(e);}
}
