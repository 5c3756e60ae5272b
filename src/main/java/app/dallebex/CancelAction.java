/*
 * Logs a "Cancel" event with the host of a paste-range panel and, unlike AcceptAction, saves no
 * settings.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener
{
    final PasteRangeToolPanel panel;
    CancelAction(PasteRangeToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.host.logEvent("Cancel"); }

// End of class CancelAction.
}
