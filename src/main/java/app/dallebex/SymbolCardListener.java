/*
 * Forwards symbol mode button actions to onSymbolCardSelected, which shows the symbol card,
 * resends its text and focuses it.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolCardListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    SymbolCardListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onSymbolCardSelected(event);
    }
}
