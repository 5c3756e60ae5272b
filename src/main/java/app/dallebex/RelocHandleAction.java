/*
 * Copies relocHandleBox's selection into session state under AllTools/RelocHandle and records
 * nothing with the editor; CloneToolPanel2 registers it on its action bar.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleAction implements ActionListener {

   final CloneToolPanel2 panel;

   RelocHandleAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", this.panel.relocHandleBox.isSelected());
   }
}
