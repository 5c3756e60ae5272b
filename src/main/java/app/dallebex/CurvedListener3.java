/*
 * Sends the fixed tag "curved" to the panel controller's logEvent each time the curved button of a
 * SequentialToolPanel fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedListener3
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * The controller is read through the panel per event, so the panel must hold one by the first
   * click.
   */
  CurvedListener3(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************

    panel.controller.logEvent("curved");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
