/*
 * Logs an Equalize event with the host whenever the rewrite panel's equalize toggle is clicked; no
 * panel state is read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RewriteEqualizeListener implements ActionListener
{
    final RewriteToolPanel panel;

    RewriteEqualizeListener(RewriteToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.logEvent("Equalize");
    }
}
