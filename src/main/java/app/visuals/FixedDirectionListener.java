/*
 * When its action fires, refreshes the owner's lower body enablement, sets facingChanged and
 * enables the editor's apply action.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixedDirectionListener
    implements ActionListener {
  final BodyFacingPanel owner;

  FixedDirectionListener(BodyFacingPanel ref) {
    this.owner = ref;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.updateTurnEnabled();
    owner.facingChanged = true;
    owner.editor.enableApply();
  }
}
