/*
 * Runs when the RelocHandle box is clicked: it first saves the new selection under
 * "AllTools"/"RelocHandle", which the constructor reads back with default true, then records it
 * with the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleToggleListener2 implements ActionListener
{

    RelocHandleToggleListener2(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", panel.relocHandleBox.isSelected());
        panel.app.record("RelocHandle", panel.relocHandleBox.isSelected());
    }

    final OffstageToolPanel panel;
}
