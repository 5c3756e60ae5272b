/*
 * Logs a "DelHalf" event through the owning curve panel's host each time its delete-half toggle
 * fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurveDelHalfListener implements ActionListener {
   final CurveToolPanel owner;

   CurveDelHalfListener(CurveToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("DelHalf");
   }
}
