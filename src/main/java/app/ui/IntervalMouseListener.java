package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to onCloneLinearClicked; other mouse events are ignored.
 */
class IntervalMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   IntervalMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      panel.onCloneLinearClicked(e);
   }

}
