/*
 * Each key release marks the owning panel as user-changed and enables apply; the field text itself
 * is read later by applyTo.
 */
package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StartCountKeyListener
  extends KeyAdapter {
  final BodyFacingPanel owner;

  StartCountKeyListener(BodyFacingPanel ref) {
    this.owner = ref;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    owner.userChanged = true;
    owner.editor.enableApply();
  }
}
