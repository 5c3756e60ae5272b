/*
 * Forwards Include button actions to onIncludeSelected, which logs an Include event and refocuses
 * the field of the active mode.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncludeListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    IncludeListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onIncludeSelected(event);
    }
}
