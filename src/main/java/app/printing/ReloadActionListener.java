/*
 * Hands each action event, unchanged, to the owning ChartPrinter's openZoomOptions method; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
  final ChartPrinter owner;
  ReloadActionListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.openZoomOptions(e);
  }
}
