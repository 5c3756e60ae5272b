/*
 * Hands each action event, unchanged, to the owning ChartPrinter's onEmptyAction method; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListener2 implements ActionListener {
  final ChartPrinter owner;
  PreviewActionListener2(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onEmptyAction(e);
  }
}
