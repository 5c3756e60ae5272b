/*
 * Hands each action event, unchanged, to the owning ChartPrinter's applyOverlay method; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
  final ChartPrinter owner;
  CancelButtonListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.applyOverlay(e);
  }
}
