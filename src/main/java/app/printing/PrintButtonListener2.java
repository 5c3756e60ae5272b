/*
 * Hands each action event, unchanged, to the owning ChartPrinter's applyPrintAction method; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener2 implements ActionListener {
  final ChartPrinter owner;
  PrintButtonListener2(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.applyPrintAction(e);
  }
}
