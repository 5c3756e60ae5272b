/*
 * Registered on relocHandleBox itself. Each action first saves the box's selection under
 * AllTools/RelocHandle, the key the constructor restores from, then records the same value as
 * "RelocHandle" with the editor.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleToggleAction implements ActionListener {

   final CloneToolPanel2 panel;

   RelocHandleToggleAction(CloneToolPanel2 panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.editor.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", this.panel.relocHandleBox.isSelected());
      this.panel.editor.record("RelocHandle", this.panel.relocHandleBox.isSelected());
   }
}
