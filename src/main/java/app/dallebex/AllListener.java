/*
 * Forwards every action of the All button to the panel's onAllSelected, which logs an All event
 * and refocuses the active field.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    AllListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onAllSelected(event);
    }
}
