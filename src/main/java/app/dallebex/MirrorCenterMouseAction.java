/*
 * Acts on mouse press, not click, and passes the event on unchanged while keeping no state, so the
 * rotate panel alone decides what a press does.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses go through RotateToolPanel.onOppositeRotateClicked.
 */
class MirrorCenterMouseAction extends MouseAdapter {

   final RotateToolPanel panel;

   MirrorCenterMouseAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      this.panel.onOppositeRotateClicked(event);
   }
}
