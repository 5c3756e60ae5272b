/*
 * Sends the tag "stepOff" to the controller's logEvent on every key release in the start field of
 * a SequentialSettingsToolPanel.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SettingsStepOffKeyListener
  extends KeyAdapter {

  final SequentialSettingsToolPanel         panel;

  /**
   * Presses and typed characters fall to KeyAdapter's empty defaults, so only releases are
   * reported.
   */
  SettingsStepOffKeyListener(SequentialSettingsToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void keyReleased(KeyEvent evt) {

    // Begin Method *************************************************************
    
    panel.controller.logEvent("stepOff");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
