/*
 * Forwards each action event from GroupInstallPage's Back button to its onBackClicked, which fires
 * the back request.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {
	final GroupInstallPage owner;

   BackButtonListener(GroupInstallPage forOwner) {
	   owner = forOwner;
   }

   public void actionPerformed(ActionEvent ev)
   {
	   owner.onBackClicked(ev);
   }

}
