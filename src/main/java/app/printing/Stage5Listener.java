/*
 * Moves the controller on to runStage5 when the command is DONE in any letter case; any other
 * command, such as CANCELLED, clears the printer job.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Stage5Listener implements ActionListener {
  final PrintController controller;
  Stage5Listener(PrintController controller) {
    this.controller = controller;
  }
  public void actionPerformed(ActionEvent evt) {
    if (evt.getActionCommand().equalsIgnoreCase("DONE")) {
      controller.runStage5();
    }
    else {
      controller.clearPrinterJob();
    }
  }
}
