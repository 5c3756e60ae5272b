/*
 * Forwards each key release, with its original event, to the owning BlockToolPanel's sendRun1.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Run1KeyForwarder extends KeyAdapter {
  final BlockToolPanel owner;
  Run1KeyForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.sendRun1(e);}
}
