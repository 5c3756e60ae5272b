/*
 * Sends the fixed tag "Reset" to the controller's logEvent when the reset button of a
 * SequentialSettingsToolPanel fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsResetListener
  implements ActionListener {

  final SequentialSettingsToolPanel         panel;

  /**
   * The panel's controller field is read at click time, so the panel must hold one by then.
   */
  SettingsResetListener(SequentialSettingsToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent evt) {

    // Begin Method *************************************************************

    panel.controller.logEvent("Reset");
    
    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
