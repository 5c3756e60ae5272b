/*
 * Flips the rise ratio lock through riseRatioClicked on each mouse press, also logging an Interval
 * Change.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RiseRatioMouseListener extends MouseAdapter {

   final BlockToolPanel owner;


   RiseRatioMouseListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.riseRatioClicked(event);
   }

}
