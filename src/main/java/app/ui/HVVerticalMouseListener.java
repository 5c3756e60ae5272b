package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to onAlignRightClicked; other mouse events are ignored.
 */
class HVVerticalMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   HVVerticalMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      panel.onAlignRightClicked(e);
   }

}
