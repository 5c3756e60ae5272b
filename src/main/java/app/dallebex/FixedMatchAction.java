/*
 * Logs "FixedMatch" with the host, then resizes the paste panel, which hides the match panel
 * outside different-match mode.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixedMatchAction implements ActionListener
{
    final PasteToolPanel panel;
    FixedMatchAction(PasteToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
    {
        panel.host.logEvent("FixedMatch");
        panel.updateSize();
    }

// End of class FixedMatchAction.
}
