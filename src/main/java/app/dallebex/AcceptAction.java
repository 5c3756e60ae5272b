/*
 * Saves the paste-range panel's choices into the session state through saveSettings, then logs an
 * "Accept" event with the host.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptAction implements ActionListener
{
    final PasteRangeToolPanel panel;
    AcceptAction(PasteRangeToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
    {
        panel.saveSettings();            
        panel.host.logEvent("Accept");
    }

// End of class AcceptAction.
}
