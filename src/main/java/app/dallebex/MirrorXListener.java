/*
 * Sends the fixed tag "mirrorX" to the panel controller's logEvent whenever the mirror-X button of
 * a SequentialToolPanel fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MirrorXListener
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * Holds the panel rather than the controller, so the lookup happens at event time.
   */
  MirrorXListener(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************
    
    panel.controller.logEvent("mirrorX");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
