/*
 * Hands each action event, unchanged, to the owning ChartPrinter's selectNextOption method; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
  final ChartPrinter owner;
  ConfirmActionListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.selectNextOption(e);
  }
}
