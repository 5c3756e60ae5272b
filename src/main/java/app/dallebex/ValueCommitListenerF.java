package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the sixth checkbox to syncSelectAll so the select-all state follows it.
 */
class ValueCommitListenerF implements ActionListener
{
  PasteVisualsToolPanel owner;
  ValueCommitListenerF(PasteVisualsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.syncSelectAll(owner.sixthCheckBox);
  }
}
