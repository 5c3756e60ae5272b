package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderB extends KeyAdapter {
  final BlockToolPanel owner;
  ReleaseForwarderB(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRiseIntervalKey(e);}
}
