/*
 * Hands each action event, unchanged, to the owning ChartPrinter's alignBacks method; the listener
 * keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllActionListener implements ActionListener {
  final ChartPrinter owner;
  SelectAllActionListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.alignBacks(e);
  }
}
