/*
 * Logs a Revert event with the host whenever the push panel's undo toggle is clicked; no panel
 * state is read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PushRevertListener implements ActionListener
{
    final PushToolPanel panel;

    PushRevertListener(PushToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.logEvent("Revert");
    }
}
