package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the marching checkbox to syncSelectAll so the select-all state follows it.
 */
class MarchingSyncAction implements ActionListener
{
  PasteVisualsToolPanel owner;
  MarchingSyncAction(PasteVisualsToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.syncSelectAll(owner.marchingCheckBox);
  }
}
