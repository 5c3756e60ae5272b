/*
 * Goes back one step: removes the last panel pushed onto the dialog's pendingSteps and shows it;
 * needs at least one pending step.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {

  final ActivationDialog dialog;
  
  BackListener(ActivationDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    ActivationPanelBase p = (ActivationPanelBase)dialog.pendingSteps.lastElement();
    dialog.pendingSteps.removeElementAt(dialog.pendingSteps.size()-1);
    dialog.showPanel(p);
  }
}
