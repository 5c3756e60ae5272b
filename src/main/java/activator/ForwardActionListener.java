/*
 * Passes each action event unchanged to the dialog's onNextClicked handler and keeps no state
 * besides the dialog.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {

  final ActivationDialog dialog;

  ForwardActionListener(ActivationDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onNextClicked(e);
  }
}
