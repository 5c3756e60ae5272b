/*
 * Calls the owning ChartPrinter's closePrintDialog on each action; the event itself is dropped and
 * never passed along.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener3 implements ActionListener {
  final ChartPrinter owner;
  ClearActionListener3(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.closePrintDialog();
  }
}
