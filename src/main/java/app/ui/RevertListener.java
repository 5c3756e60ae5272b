/*
 * Logs a "Revert" event through the MatchPanel's ToolHost context whenever the revert button it is
 * attached to fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener implements ActionListener
{
    final MatchPanel owner;

    RevertListener(MatchPanel panel)
    {
        owner = panel;
    }

    @Override public void actionPerformed(ActionEvent event)
    {
        owner.context.logEvent("Revert");
    }
}
