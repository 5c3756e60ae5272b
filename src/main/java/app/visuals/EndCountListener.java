/*
 * When its action fires, marks the owning panel as user-changed and enables the editor's apply
 * action, so the next applyTo writes face values.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EndCountListener
  implements ActionListener {
  final BodyFacingPanel owner;

  EndCountListener(BodyFacingPanel ref) {
    this.owner = ref;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.userChanged = true;
    owner.editor.enableApply();
  }
}
