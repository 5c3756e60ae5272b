/*
 * Handles actions from the 90 rotation button by passing the event name "90" to the panel host's
 * logEvent.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Rotate90Listener implements ActionListener
{
    final GateToolPanel panel;

    Rotate90Listener(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.host.logEvent("90");
    }
}
