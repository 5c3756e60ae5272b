/*
 * On each key release, sets the field to 1 when the HV spacing reads 0, then records getHvSpacing
 * under "HVSpacing".
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HVSpacingKeyListener extends KeyAdapter {
   final SpacingPanel panel;
   
   HVSpacingKeyListener (SpacingPanel panel) {
      this.panel = panel;
   }
   
   
   @Override
   public void keyReleased(KeyEvent ke) {
      if (panel.getHvSpacing() == 0) 
         panel.hvSpacingField.setIntValue(1);
      panel.controller.record("HVSpacing",panel.getHvSpacing());
   }

}
