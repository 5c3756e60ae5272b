/*
 * Sends the fixed tag "compound" to the panel controller's logEvent each time the compound button
 * of a SequentialToolPanel fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompoundListener
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * Only the panel is kept; its controller is looked up at each event, not copied here.
   */
  CompoundListener(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************
    
    panel.controller.logEvent("compound");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
