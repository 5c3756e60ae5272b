/*
 * Forwards each mouse press to SpacingPanel.onCloneConcentricClicked; other mouse events are
 * ignored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WedgeMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   WedgeMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      panel.onCloneConcentricClicked(e);
   }

}
