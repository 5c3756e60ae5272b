/*
 * Hands each action event, unchanged, to the owning ChartPrinter's onSettingsAction method; the
 * listener keeps no other state.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener2 implements ActionListener {
  final ChartPrinter owner;
  SettingsActionListener2(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onSettingsAction(e);
  }
}
