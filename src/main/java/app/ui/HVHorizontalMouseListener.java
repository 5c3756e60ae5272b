package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to onAlignLeftClicked; other mouse events are ignored.
 */
class HVHorizontalMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   HVHorizontalMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      panel.onAlignLeftClicked(e);
   }

}
