/*
 * Hands each action event, unchanged, to the owning ChartPrinter's onOverrideFontToggled; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener3 implements ActionListener {
  final ChartPrinter owner;
  SaveActionListener3(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onOverrideFontToggled(e);
  }
}
