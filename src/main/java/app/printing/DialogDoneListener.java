package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the print dialog and undoes its per-run state, so the next opening starts from defaults.
 */
class DialogDoneListener implements ActionListener {
  final PrintDialog owner;
  DialogDoneListener(PrintDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.optionsPanel.reset();
    owner.setVisible(false);
    owner.rangePanel.clear();
    // Detaches the progress listener, so later printer events no longer reach this dialog.
    owner.printer.removeChangeListener(owner.progressListener);
  }
}
