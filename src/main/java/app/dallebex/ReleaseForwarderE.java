package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderE extends KeyAdapter {
  final BlockToolPanel owner;
  ReleaseForwarderE(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRunRatioKey(e);}
}
