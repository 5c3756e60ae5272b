/*
 * Refreshes which count and dial controls are enabled, then marks the panel as user-changed and
 * enables apply, so applyTo writes the newly chosen style.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementChangeListener implements ActionListener {
  final BodyFacingPanel owner;

  MovementChangeListener(BodyFacingPanel ref) {
    this.owner = ref;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.updateStartEnabled();
    owner.userChanged = true;
    owner.editor.enableApply();
  }
}
