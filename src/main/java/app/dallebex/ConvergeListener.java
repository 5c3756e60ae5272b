/*
 * Forwards a button press on the SequentialSettingsToolPanel to that panel's controller, logging
 * it as a "converge" event.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConvergeListener implements ActionListener
{
    ConvergeListener(SequentialSettingsToolPanel adaptee)
    {
        this.panel = adaptee;
    }

    final SequentialSettingsToolPanel panel;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.controller.logEvent("converge");
    }
}
