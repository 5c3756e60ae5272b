/*
 * Stores the relocate button's selection in session state under AllTools/RelocHandle, the key the
 * Bezier panel's constructor reads. It then records the same value with the editor.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleListener implements ActionListener {
    final BezierToolPanel panel;

    RelocHandleListener(BezierToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.editor.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", panel.relocCheckBox.isSelected());
        panel.editor.record("RelocHandle", panel.relocCheckBox.isSelected());
    }
}
