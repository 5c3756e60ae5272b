/*
 * Sends the tag "stepOff" to the panel controller's logEvent on every key release in the start
 * field of a SequentialToolPanel.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SeqStepOffKeyListener
  extends KeyAdapter {

  final SequentialToolPanel         panel;

  /**
   * Key presses and typed events are left to KeyAdapter's empty defaults, so only releases reach
   * the controller.
   */
  SeqStepOffKeyListener(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void keyReleased(KeyEvent evt) {

    // Begin Method *************************************************************
    
    panel.controller.logEvent("stepOff");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
