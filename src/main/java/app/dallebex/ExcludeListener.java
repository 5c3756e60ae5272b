/*
 * Forwards Exclude button actions to onExcludeSelected, which logs an Exclude event and refocuses
 * the field of the active mode.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExcludeListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    ExcludeListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onExcludeSelected(event);
    }
}
