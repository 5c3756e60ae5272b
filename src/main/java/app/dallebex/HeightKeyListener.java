/*
 * After every key release in the height field, records "Height" on the host with the panel's
 * clamped shape height.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HeightKeyListener extends KeyAdapter
{
   PropsToolPanel owner;
   HeightKeyListener(PropsToolPanel adaptee)
   {
     owner = adaptee;
   }
   public void keyReleased(KeyEvent e)
   {
    owner.document.record("Height", owner.getShapeHeight());
   }
}
