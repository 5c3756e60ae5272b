/*
 * Flips the run interval lock through runIntervalClicked on each mouse press, which also logs an
 * Interval Change event.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RunIntervalMouseListener extends MouseAdapter {

   final BlockToolPanel owner;


   RunIntervalMouseListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.runIntervalClicked(event);
   }

}
