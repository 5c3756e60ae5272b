package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Back clicks to the dialog.
 */
class BackActionListener implements ActionListener {

  final ActivationDialog dialog;

  BackActionListener(ActivationDialog dialog){
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // All Back handling lives in the dialog; this only forwards the click.
    dialog.onBackClicked(e);
  }
}
