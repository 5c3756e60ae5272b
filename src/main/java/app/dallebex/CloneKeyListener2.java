/*
 * On every key release, records the clone panel's current getWidthValue result with the host under
 * "Clone".
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CloneKeyListener2 extends KeyAdapter {
  final CloneToolPanel owner;

  CloneKeyListener2(CloneToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    this.owner.toolHost.record("Clone", this.owner.getWidthValue());
  }
}
