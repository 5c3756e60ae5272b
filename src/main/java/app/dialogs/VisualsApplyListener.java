/*
 * Forwards a click on the apply button to the dialog's onApply handler, which approves and stops
 * future prompts.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisualsApplyListener implements ActionListener {
  final VisualsChangedDialog adapter;

  VisualsApplyListener(VisualsChangedDialog adapter) {
    this.adapter = adapter;
  }

  @Override
  public void actionPerformed(ActionEvent ee) {
    adapter.onApply(ee);
  }
}
