/*
 * Logs an "Invert" event with the paste-range panel's host and changes nothing else on the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvertAction implements ActionListener
{
    final PasteRangeToolPanel panel;
    InvertAction(PasteRangeToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.host.logEvent("Invert"); }

// End of class InvertAction.
}
