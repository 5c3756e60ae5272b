/*
 * Sends the tag "dropOff" to the panel controller's logEvent on every key release in the end field
 * of a SequentialToolPanel.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SeqDropOffKeyListener
  extends KeyAdapter {

  final SequentialToolPanel         panel;

  /**
   * Only releases are reported; presses and typed characters fall to KeyAdapter's empty defaults
   * and do nothing.
   */
  SeqDropOffKeyListener(SequentialToolPanel panel) {
    this.panel        = panel;
  }

  //------------------------------------------------------------------------

  @Override
  public void keyReleased(KeyEvent evt) {

    // Begin Method *************************************************************
    
    panel.controller.logEvent("dropOff");

    // End Method ***************************************************************
  }

  // End Class ****************************************************************

}
