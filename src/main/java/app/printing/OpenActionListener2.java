/*
 * Hands each action event, unchanged, to the owning ChartPrinter's onOpenAction method and adds no
 * logic itself.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener2 implements ActionListener {
  final ChartPrinter owner;
  OpenActionListener2(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onOpenAction(e);
  }
}
