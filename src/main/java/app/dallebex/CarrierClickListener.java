/*
 * Turns a mouse click on the carrier description text into a click of the carrier checkbox,
 * through the panel's onCarrierClicked.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CarrierClickListener extends MouseAdapter
{
   PropsToolPanel owner;
   CarrierClickListener(PropsToolPanel adaptee)
   {
     owner = adaptee;
   }
   public void mouseClicked(MouseEvent e)
   {
    owner.onCarrierClicked(e);
   }
}
