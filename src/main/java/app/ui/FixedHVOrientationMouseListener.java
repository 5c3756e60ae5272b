package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FixedHVOrientationMouseListener extends MouseAdapter {
   final SpacingPanel panel;


   FixedHVOrientationMouseListener(SpacingPanel panel) {
      this.panel = panel;
   }


   @Override
   public void mousePressed(MouseEvent e) {
      // Flips the orientation and shows the HV row before recording the positions under
      // FixedHVOrientation.
      panel.orientationToggle.toggleChecked();
      panel.showHvRow(true);
      panel.controller.record("FixedHVOrientation", panel.getPositions());
   }

}
