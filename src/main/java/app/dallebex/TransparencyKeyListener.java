/*
 * On every key release in the transparency field, records the panel's rounded transparency value
 * with the host under "Transparency".
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TransparencyKeyListener extends KeyAdapter {
  final FloorCoverToolPanel owner;

  TransparencyKeyListener(FloorCoverToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    this.owner.host.record("Transparency", this.owner.getTransparency());
  }
}
