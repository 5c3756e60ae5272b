/*
 * Moves the dialog to a fixed panel. The current panel is first pushed onto pendingSteps, but only
 * when its canLeave allows it, so Back returns only to panels that agreed to be left.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigateListener implements ActionListener {

  final ActivationPanelBase panel;
  final ActivationDialog dialog;

  NavigateListener(ActivationDialog dialog, ActivationPanelBase panel) {
    this.dialog = dialog;
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (dialog.currentPanel != null) {
      if (dialog.currentPanel.canLeave()) {
        dialog.pendingSteps.addElement(dialog.currentPanel);
      }
    }
    dialog.showPanel(panel);
  }
}
