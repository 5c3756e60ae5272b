/*
 * Saves the relocate button's state to session state under "AllTools"/"RelocHandle", then records
 * it through the host. SketchToolPanel reads that key back when it is constructed.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchToolRelocListener implements ActionListener {
    final SketchToolPanel panel;
    SketchToolRelocListener(SketchToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", panel.relocCheck.isSelected());
        panel.app.record("RelocHandle", panel.relocCheck.isSelected());
    }
}
