/*
 * Moves the PrintController on to stage 4 when the action command is "DONE", compared ignoring
 * case. Any other command resets the printer job to NoPrinterJob.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Stage4Listener implements ActionListener {
  final PrintController owner;
  Stage4Listener(PrintController owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equalsIgnoreCase("DONE")) {
      owner.runStage4();
    } else {
      owner.clearPrinterJob();
    }
  }
}
