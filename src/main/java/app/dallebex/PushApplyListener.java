/*
 * Copies the push panel's show-symbols and compound-move selections into the session state
 * whenever the action bar fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PushApplyListener implements ActionListener
{
    final PushToolPanel panel;

    PushApplyListener(PushToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Show-symbols is stored under AllTools, the section both tool panels read it from when
        // they are built. Compound-move is stored under PushTool.
        panel.host.getController().getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols", panel.showSymbolsBox.isSelected());
        panel.host.getController().getSessionState().setControlPanelBoolean("PushTool", "CompoundMove", panel.compoundMoveBox.isSelected());
    }
}
