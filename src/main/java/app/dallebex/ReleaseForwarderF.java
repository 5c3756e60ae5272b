package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderF extends KeyAdapter {
  final BlockToolPanel owner;
  ReleaseForwarderF(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.sendRise1(e);}
}
