/*
 * Sends the fixed tag "multiseg" to the controller's logEvent whenever the multiseg button of a
 * SequentialSettingsToolPanel fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsMultisegListener
  implements ActionListener {

  final SequentialSettingsToolPanel         panel;

  /**
   * Stores the panel rather than the controller, so the lookup happens per event.
   */
  SettingsMultisegListener(SequentialSettingsToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************
    
    panel.controller.logEvent("multiseg");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
