/*
 * Logs a "Duplicate" event on the panel's host each time the duplicate button fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DuplicateListener implements ActionListener
{
	PropsToolPanel owner;
	DuplicateListener(PropsToolPanel adaptee)
	{
	  owner = adaptee;
	}
	
	  public void actionPerformed(ActionEvent e)
	  {
		owner.document.logEvent("Duplicate");
	  }
}
