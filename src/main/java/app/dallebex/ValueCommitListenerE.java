package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the fifth checkbox to syncSelectAll so the select-all state follows it.
 */
class ValueCommitListenerE implements ActionListener
{
  PasteVisualsToolPanel owner;
  ValueCommitListenerE(PasteVisualsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.syncSelectAll(owner.fifthCheckBox);
  }
}
