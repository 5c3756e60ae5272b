package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes cancel actions on to the owner's onProgressCancel.
 */
class CancelActionListener3 implements ActionListener {
  final VelviRaPrinter owner;
  CancelActionListener3(VelviRaPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onProgressCancel(e);
  }
}
