/*
 * Logs a Reset event when the resize panel's resetButtonRight toggle, the button setResetEnabled
 * controls, is clicked.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeResetListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeResetListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("Reset");
    }
}
