/*
 * Moves the PrintController on to stage 2 when the action command is "DONE", compared ignoring
 * case. Any other command clears the printer job and ends the sequence.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Stage2Listener implements ActionListener {
  final PrintController owner;
  Stage2Listener(PrintController owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equalsIgnoreCase("DONE")) {
      owner.runStage2();
    } else {
      owner.clearPrinterJob();
    }
  }
}
