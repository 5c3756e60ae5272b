package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderD extends KeyAdapter {
  final BlockToolPanel owner;
  ReleaseForwarderD(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRunIntervalKey(e);}
}
