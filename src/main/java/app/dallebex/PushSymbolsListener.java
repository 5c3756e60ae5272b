/*
 * Passes the push panel's show-symbols selection to host.record under ShowSymbols on each click,
 * the same key the resize panel's symbols listener uses.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PushSymbolsListener implements ActionListener
{
    final PushToolPanel panel;

    PushSymbolsListener(PushToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.record("ShowSymbols", panel.showSymbolsBox.isSelected());
    }
}
