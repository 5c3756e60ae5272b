package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderC extends KeyAdapter {
  final BlockToolPanel owner;
  ReleaseForwarderC(BlockToolPanel owner) {
    this.owner = owner;
  }
  @Override
  public void keyReleased(KeyEvent e) {owner.onRiseRatioKey(e);}
}
