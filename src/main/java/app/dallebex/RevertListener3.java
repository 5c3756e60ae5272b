/*
 * Handles actions from the gate panel's revert toggle by passing the event name "Revert" to the
 * host's logEvent.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener3 implements ActionListener
{
    final GateToolPanel panel;

    RevertListener3(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.host.logEvent("Revert");
    }
}
