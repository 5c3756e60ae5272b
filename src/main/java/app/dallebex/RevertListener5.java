/*
 * Logs a "Revert" event on the owner's workspace each time the bound control fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener5 implements ActionListener
{
  AdjustToolPanel owner;
  RevertListener5(AdjustToolPanel adaptee)
  {
    owner = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    owner.workspace.logEvent("Revert");
  }
}
