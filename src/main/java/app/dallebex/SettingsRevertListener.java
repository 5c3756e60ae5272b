/*
 * Sends the fixed tag "Revert" to the controller's logEvent when the revert button of a
 * SequentialSettingsToolPanel fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsRevertListener
  implements ActionListener {

  final SequentialSettingsToolPanel         panel;

  /**
   * Keeps the panel only; the controller is looked up through it on each click.
   */
  SettingsRevertListener(SequentialSettingsToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************

    panel.controller.logEvent("Revert");
    
    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
