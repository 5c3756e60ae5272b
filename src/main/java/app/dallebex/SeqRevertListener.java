/*
 * Sends the fixed tag "Revert" to the panel controller's logEvent when the revert button of a
 * SequentialToolPanel fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeqRevertListener
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * Stores the panel only; its controller field is read on each click.
   */
  SeqRevertListener(SequentialToolPanel panel) {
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
