/*
 * Forwards a click on the cancel button to the dialog's onCancel handler, which records a decline
 * and hides it.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisualsCancelListener implements ActionListener {
  final VisualsChangedDialog adapter;

  VisualsCancelListener(VisualsChangedDialog adapter) {
    this.adapter = adapter;
  }

  @Override
  public void actionPerformed(ActionEvent ee) {
    adapter.onCancel(ee);
  }
}
