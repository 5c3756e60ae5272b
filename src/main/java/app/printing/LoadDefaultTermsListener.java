/*
 * Calls the owning VelviRaPrinter's loadDefaultTerms on each action; the event itself is dropped
 * and never passed along.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadDefaultTermsListener implements ActionListener {
  final VelviRaPrinter owner;
  LoadDefaultTermsListener(VelviRaPrinter owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    owner.loadDefaultTerms();
  }
}
