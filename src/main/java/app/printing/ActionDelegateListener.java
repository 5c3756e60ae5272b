package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event on to the owner's onClose without changes.
 */
class ActionDelegateListener implements ActionListener {
  final VelviRaPrinter owner;
  ActionDelegateListener(VelviRaPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.onClose(e);
  }
}
