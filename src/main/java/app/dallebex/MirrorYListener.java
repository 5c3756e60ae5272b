/*
 * Sends the fixed tag "mirrorY" to the panel controller's logEvent whenever the mirror-Y button of
 * a SequentialToolPanel fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MirrorYListener
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * Stores only the panel; the controller is fetched from it on each action.
   */
  MirrorYListener(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************

    panel.controller.logEvent("mirrorY");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
