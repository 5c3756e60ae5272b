/*
 * Forwards None button actions to onNoneSelected, which logs a None event and refocuses the field
 * of the active mode.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoneListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    NoneListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onNoneSelected(event);
    }
}
