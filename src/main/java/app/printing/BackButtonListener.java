/*
 * Hands each action event, unchanged, to the owning ChartPrinter's applyPaths method and adds no
 * logic itself.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {
  final ChartPrinter owner;
  BackButtonListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.applyPaths(e);
  }
}
