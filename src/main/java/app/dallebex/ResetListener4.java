/*
 * Logs "Delete" when setEditMode last saw zero edit and select counts, and "Reset" otherwise,
 * matching the two labels setCarrierUsed gives the button.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener4 implements ActionListener
{
   PropsToolPanel owner;
   ResetListener4(PropsToolPanel adaptee)
   {
     owner = adaptee;
   }
   public void actionPerformed(ActionEvent e)
   {
	   if (owner.defaultMode) owner.document.logEvent("Delete");
     else owner.document.logEvent("Reset");
   }
}
