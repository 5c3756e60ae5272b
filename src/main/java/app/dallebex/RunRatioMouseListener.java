/*
 * Flips the run ratio lock through runRatioClicked on each mouse press, also logging an Interval
 * Change.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RunRatioMouseListener extends MouseAdapter {

   final BlockToolPanel owner;


   RunRatioMouseListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.runRatioClicked(event);
   }

}
