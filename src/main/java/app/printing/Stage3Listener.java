/*
 * Moves the PrintController on to stage 3 on a "DONE" command, in any case, and otherwise clears
 * the job. runStage2 fires this listener itself once the cast editor closes.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Stage3Listener implements ActionListener {
  final PrintController owner;
  Stage3Listener(PrintController owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equalsIgnoreCase("DONE")) {
      owner.runStage3();
    } else {
      owner.clearPrinterJob();
    }
  }
}
