/*
 * Calls the owning ChartPrinter's selectThumbnails on each action; the event itself is dropped and
 * never passed along.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepSixListener implements ActionListener {
  final ChartPrinter owner;
  StepSixListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.selectThumbnails();
  }
}
