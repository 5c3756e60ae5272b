/*
 * Logs a "Cancel" event with the paste panel's host when its cancel button fires; nothing else
 * changes.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelPanelAction implements ActionListener
{
    final PasteToolPanel panel;
    CancelPanelAction(PasteToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.host.logEvent("Cancel"); }
}
