/*
 * Routes each action event to the owning panel's loadConfigTerms call, ignoring the event's
 * details.
 */
package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener  implements ActionListener
{
   final CoordinatePrinterPanel owner;

   ButtonListener(CoordinatePrinterPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.loadConfigTerms();
   }
}
