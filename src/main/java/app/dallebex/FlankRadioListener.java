/*
 * Handles actions from the panel's flank button by passing the event name "Flank" to the panel
 * host's logEvent.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlankRadioListener implements ActionListener
{
    final GateToolPanel panel;

    FlankRadioListener(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.host.logEvent("Flank");
    }
}
