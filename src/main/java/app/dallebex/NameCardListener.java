/*
 * Forwards name mode button actions to onNameCardSelected, which shows the name card, resends its
 * text and focuses it.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameCardListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    NameCardListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onNameCardSelected(event);
    }
}
