/*
 * Forwards each key release, with its original event, to the owning BlockToolPanel's sendRise1.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Rise1KeyForwarder extends KeyAdapter {
  final BlockToolPanel owner;
  Rise1KeyForwarder(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.sendRise1(e);}
}
