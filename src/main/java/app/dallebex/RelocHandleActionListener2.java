/*
 * Runs when the offstage panel's help bar fires and saves the RelocHandle box's current selection
 * under "AllTools" in session preferences, without recording it with the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleActionListener2 implements ActionListener
{

    RelocHandleActionListener2(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.getController().getSessionState().setControlPanelBoolean("AllTools", "RelocHandle", panel.relocHandleBox.isSelected());
    }

    final OffstageToolPanel panel;
}
