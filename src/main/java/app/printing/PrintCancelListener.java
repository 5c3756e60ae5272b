/*
 * Clears the controller's printer job whenever its action fires, whatever the event's command or
 * source.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintCancelListener implements ActionListener {
  final PrintController controller;
  PrintCancelListener(PrintController controller) {
    this.controller = controller;
  }
  public void actionPerformed(ActionEvent evt) {
    controller.clearPrinterJob();
  }
}
