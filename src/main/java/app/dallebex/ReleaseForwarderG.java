package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderG extends KeyAdapter {
  final BlockToolPanel owner;
  ReleaseForwarderG(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.sendRun1(e);}
}
