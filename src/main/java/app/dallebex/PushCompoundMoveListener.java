/*
 * Reports a compound-move checkbox click to the host as a logged action and as a logged event,
 * both named CompoundMove; the checkbox state is not passed.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PushCompoundMoveListener implements ActionListener
{
    final PushToolPanel panel;

    PushCompoundMoveListener(PushToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.logAction("CompoundMove");
        panel.host.logEvent("CompoundMove");
    }
}
