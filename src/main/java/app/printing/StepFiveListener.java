/*
 * Calls the owning ChartPrinter's selectPrintAll on each action; the event itself is dropped and
 * never passed along.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepFiveListener implements ActionListener {
  final ChartPrinter owner;
  StepFiveListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.selectPrintAll();
  }
}
