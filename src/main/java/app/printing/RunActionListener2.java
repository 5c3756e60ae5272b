package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ignores the event itself and only reloads the owner's default terms.
 */
class RunActionListener2 implements ActionListener {
  final VelviRaPrinter owner;
  RunActionListener2(VelviRaPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.loadDefaultTerms();
  }
}
