/*
 * Saves the relocate button's state under "AllTools"/"RelocHandle", then records it. This is the
 * same session key that SketchToolPanel reads and writes.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpiralRelocListener implements ActionListener {
    final SpiralToolPanel panel;
    SpiralRelocListener(SpiralToolPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.app.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", panel.relocCheck.isSelected());
        panel.app.record("RelocHandle", panel.relocCheck.isSelected());
    }
}
