/*
 * Calls selectRadialStyle on each mouse press on the radial style button, without waiting for a
 * full click.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RadialStyleMouseListener extends MouseAdapter {

   final BlockToolPanel owner;


   RadialStyleMouseListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void mousePressed(MouseEvent event) {
      this.owner.selectRadialStyle(event);
   }

}
