/*
 * Handles the curve tool panel's RelocHandle check. It first saves the check state under
 * AllTools/RelocHandle in the session, then records the same value through the host, so both hold
 * the same value.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleActionListener implements ActionListener {

   final CurveToolPanel owner;


   RelocHandleActionListener(CurveToolPanel panel) {
      this.owner = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.host.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", this.owner.relocCheck.isSelected());
      this.owner.host.record("RelocHandle", this.owner.relocCheck.isSelected());
   }

}
