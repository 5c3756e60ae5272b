/*
 * Logs "NewPerformers" with the host, then resizes the paste panel so the performer buttons shown
 * for this mode fit.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPerformersAction implements ActionListener
{
    final PasteToolPanel panel;
    NewPerformersAction(PasteToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
    {
        panel.host.logEvent("NewPerformers");
        panel.updateSize();
    }

// End of class NewPerformersAction.
}
