package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to onAlignCenterClicked; other mouse events are ignored.
 */
class HVAverageMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   HVAverageMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      panel.onAlignCenterClicked(e);
   }

}
