package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs when the dialog's cancel control fires.
 */
class DialogCancelListener implements ActionListener {
  final PrintDialog owner;
  DialogCancelListener(PrintDialog owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    // Stops the running job at its next page.
    owner.printer.cancel();
  }
}
