/*
 * Calls selectLinearStyle on each mouse press on the linear style button, without waiting for a
 * full click.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinearStyleMouseListener extends MouseAdapter {

   final BlockToolPanel owner;


   LinearStyleMouseListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.selectLinearStyle(event);
   }

}
