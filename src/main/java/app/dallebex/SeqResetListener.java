/*
 * Sends the fixed tag "Reset" to the panel controller's logEvent when the reset button of a
 * SequentialToolPanel fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeqResetListener
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * The controller is reached through this panel at event time, not captured here.
   */
  SeqResetListener(SequentialToolPanel panel) {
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
