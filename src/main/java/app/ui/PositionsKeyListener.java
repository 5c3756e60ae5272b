/*
 * On each key release, selects the positions lock unless HV mode is selected. Counts above 500
 * need confirmation, and getPositions is then recorded under "Positions".
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import R.MessageDialog;
import app.core.LocalizedStrings;
import javax.swing.JOptionPane;

class PositionsKeyListener extends KeyAdapter {
   final SpacingPanel panel;
   
   PositionsKeyListener (SpacingPanel panel) {
      this.panel = panel;
   }
   
   
   @Override
   public void keyReleased(KeyEvent ke) {
      if (!panel.isHvSelected()) 
         panel.positionsLock.select();
      int value = panel.positionsField.getIntValue();
      // A count of 500 passes silently. From 501 up, an OK/Cancel dialog appears with the value
      // built into its message.
      if (value > 500) {
         int response = MessageDialog.showOkCancel( 
                  null, LocalizedStrings.getString("controlPanel.CPSpacingPanel.6")
                  + value 
                  + LocalizedStrings.getString("controlPanel.CPSpacingPanel.7"),
                  LocalizedStrings.getString("controlPanel.CPSpacingPanel.8"),
                  1);
         // Only a NO_OPTION response resets the field to 1; any other response keeps the typed
         // value.
         if (response == JOptionPane.NO_OPTION)
            panel.positionsField.setIntValue(1);
      }
      panel.controller.record("Positions",panel.getPositions());
   }

}
