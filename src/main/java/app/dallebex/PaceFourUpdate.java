/*
 * Records the pace panel's current getPaceValue under "Pace", reading it at event time rather than
 * sending a fixed value.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaceFourUpdate implements ActionListener
{
    final PaceToolPanel panel;
    PaceFourUpdate(PaceToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.app.record("Pace", panel.getPaceValue()); }

// End of class PaceFourUpdate
}
