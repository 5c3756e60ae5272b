/*
 * Handles actions from the 180 rotation button by passing the event name "180" to the panel host's
 * logEvent.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Rotate180Listener implements ActionListener
{
    final GateToolPanel panel;

    Rotate180Listener(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.host.logEvent("180");
    }
}
