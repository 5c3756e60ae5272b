/*
 * Calls the owning ChartPrinter's selectOneChart on each action; the event itself is dropped and
 * never passed along.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepFourListener implements ActionListener {
  final ChartPrinter owner;
  StepFourListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.selectOneChart();
  }
}
