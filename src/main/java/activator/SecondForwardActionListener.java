package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends clicks of the Cancel control to the dialog.
 */
class SecondForwardActionListener implements ActionListener {

  final ActivationDialog dialog;

  SecondForwardActionListener(ActivationDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onCancelClicked(e);
  }
}
