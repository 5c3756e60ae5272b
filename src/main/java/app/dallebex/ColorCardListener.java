/*
 * Forwards the color mode button's actions to onColorCardSelected, which shows the color card and
 * resends any selected color.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorCardListener implements ActionListener
{
    final ProfileSelToolPanel panel;

    ColorCardListener(ProfileSelToolPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        panel.onColorCardSelected(event);
    }
}
