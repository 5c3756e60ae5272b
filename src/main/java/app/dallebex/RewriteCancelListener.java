/*
 * Logs a Cancel event with the host whenever the rewrite panel's cancel toggle is clicked; no
 * panel state is read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RewriteCancelListener implements ActionListener
{
    final RewriteToolPanel panel;

    RewriteCancelListener(RewriteToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.logEvent("Cancel");
    }
}
