/*
 * Moves the controller on to runStage6 when the command is DONE in any letter case; any other
 * command, such as CANCELLED, clears the printer job.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Stage6Listener implements ActionListener {
  final PrintController controller;
  Stage6Listener(PrintController controller) {
    this.controller = controller;
  }
  public void actionPerformed(ActionEvent evt) {
    if (evt.getActionCommand().equalsIgnoreCase("DONE")) {
      controller.runStage6();
    }
    else {
      controller.clearPrinterJob();
    }
  }
}
