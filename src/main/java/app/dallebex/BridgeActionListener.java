/*
 * Forwards the show-bridges button's action events to BlockToolPanel.sendBridge, which logs a
 * Bridge event.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeActionListener implements ActionListener {

   final BlockToolPanel owner;


   BridgeActionListener(BlockToolPanel panel) {
      this.owner = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.sendBridge(event);
   }

}
