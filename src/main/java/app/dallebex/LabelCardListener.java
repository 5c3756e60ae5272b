/*
 * Forwards label mode button actions to onLabelCardSelected, which shows the label card, resends
 * its text and focuses it.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelCardListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    LabelCardListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onLabelCardSelected(event);
    }
}
