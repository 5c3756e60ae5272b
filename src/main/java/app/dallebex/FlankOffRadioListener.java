/*
 * Handles actions from the panel's no-flank button by passing the event name "Flank" to the panel
 * host's logEvent.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlankOffRadioListener implements ActionListener
{
    final GateToolPanel panel;

    FlankOffRadioListener(GateToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        this.panel.host.logEvent("Flank");
    }
}
