/*
 * Sends the fixed tag "xo" to the panel controller's logEvent whenever the xo button of a
 * SequentialToolPanel fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XoListener
  implements ActionListener {

  final SequentialToolPanel         panel;

  /**
   * Stores the panel only; its controller is fetched from it on each event.
   */
  XoListener(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e) {

    // Begin Method *************************************************************

    panel.controller.logEvent("xo");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
