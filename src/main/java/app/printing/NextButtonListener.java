/*
 * Hands each action event, unchanged, to the owning ChartPrinter's applyPageSize method and adds
 * no logic itself.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener {
  final ChartPrinter owner;
  NextButtonListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.applyPageSize(e);
  }
}
