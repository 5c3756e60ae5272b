/*
 * Logs a Reset event with the host whenever the push panel's compound revert toggle is clicked; no
 * panel state is read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PushResetListener implements ActionListener
{
    final PushToolPanel panel;

    PushResetListener(PushToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.logEvent("Reset");
    }
}
