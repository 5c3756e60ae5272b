/*
 * On each click, stores the reloc-handle selection under AllTools RelocHandle, then records it
 * through the host; MorphToolPanel itself loads and saves the separate MorphTool RelocHandle key.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleToggleListener implements ActionListener {
    final MorphToolPanel owner;

    RelocHandleToggleListener(MorphToolPanel ownerPanel) {
        this.owner = ownerPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.app.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", this.owner.relocHandleCheckBox.isSelected());
        this.owner.app.record("RelocHandle", this.owner.relocHandleCheckBox.isSelected());
    }
}
