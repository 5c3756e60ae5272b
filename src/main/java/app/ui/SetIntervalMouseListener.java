package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the panel's onSlopeClicked; other mouse events are ignored.
 */
class SetIntervalMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   SetIntervalMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      panel.onSlopeClicked(e);
   }

}
