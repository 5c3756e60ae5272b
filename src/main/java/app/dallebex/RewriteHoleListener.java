/*
 * Logs a Hole event with the host whenever the rewrite panel's hole toggle is clicked; no panel
 * state is read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RewriteHoleListener implements ActionListener
{
    final RewriteToolPanel panel;

    RewriteHoleListener(RewriteToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.logEvent("Hole");
    }
}
