package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the facing checkbox to syncSelectAll so the select-all state follows it.
 */
class FacingSyncAction implements ActionListener
{
  PasteVisualsToolPanel owner;
  FacingSyncAction(PasteVisualsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.syncSelectAll(owner.facingCheckBox);
  }
}
