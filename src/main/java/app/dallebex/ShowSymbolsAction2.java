/*
 * Each action saves two rotate-panel checkboxes to session state together, whichever control
 * fired: showSymbolsBox under AllTools/ShowSymbols and mirrorCenterBox under
 * PushTool/MirrorCenterPoints. It records nothing with the owner.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsAction2 implements ActionListener {

   final RotateToolPanel panel;

   ShowSymbolsAction2(RotateToolPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.owner.getController().getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols", this.panel.showSymbolsBox.isSelected());
      this.panel.owner.getController().getSessionState().setControlPanelBoolean("PushTool", "MirrorCenterPoints", this.panel.mirrorCenterBox.isSelected());
   }
}
