/*
 * Logs an "Overwrite" event with the host; the panel keeps the choice itself and stores it on
 * accept.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverwriteAction implements ActionListener
{
    final PasteRangeToolPanel panel;
    OverwriteAction(PasteRangeToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.host.logEvent("Overwrite"); }

// End of class OverwriteAction.
}
