/*
 * Flips the rise interval lock through riseIntervalClicked on each mouse press, which also logs an
 * Interval Change event.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RiseIntervalMouseListener extends MouseAdapter {

   final BlockToolPanel owner;


   RiseIntervalMouseListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.riseIntervalClicked(event);
   }

}
