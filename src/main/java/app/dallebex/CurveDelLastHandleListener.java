/*
 * Logs a "DelLastHandle" event through the owning curve panel's host each time its delete-last
 * toggle fires an action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurveDelLastHandleListener implements ActionListener {
   final CurveToolPanel owner;

   CurveDelLastHandleListener(CurveToolPanel panel) {
      this.owner = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.host.logEvent("DelLastHandle");
   }
}
