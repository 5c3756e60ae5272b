/*
 * When the action fires, saves the panel's showSymbolsCheck state under AllTools and ShowSymbols
 * in session state, which is the setting the panel's constructor reads back.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener3 implements ActionListener
{
    final LabelToolPanel panel;

    ShowSymbolsListener3(LabelToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.owner.getController().getSessionState().setControlPanelBoolean("AllTools", "ShowSymbols", panel.showSymbolsCheck.isSelected());
    }
}
