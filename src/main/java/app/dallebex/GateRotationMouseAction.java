/*
 * Reacts to the press, not the click, so the panel handler runs as soon as the button goes down,
 * before any release.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse presses go through RotateToolPanel.onSameRotateClicked.
 */
class GateRotationMouseAction extends MouseAdapter {

   final RotateToolPanel panel;

   GateRotationMouseAction(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      this.panel.onSameRotateClicked(event);
   }
}
