/*
 * On each click, passes the resize panel's symbols checkbox selection to host.record under
 * ShowSymbols, the key PushSymbolsListener also uses.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeSymbolsListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeSymbolsListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.record("ShowSymbols", panel.symbolsBox.isSelected());
    }
}
