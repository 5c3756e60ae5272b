/*
 * Logs an "Insert" event with the host; the panel keeps the choice itself and stores it on accept.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertAction implements ActionListener
{
    final PasteRangeToolPanel panel;
    InsertAction(PasteRangeToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.host.logEvent("Insert"); }

// End of class InsertAction.
}
