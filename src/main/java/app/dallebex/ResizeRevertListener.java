/*
 * Logs a Revert event when the resize panel's resetButton toggle, in the east slot of the bottom
 * strip, is clicked; no panel state is read.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeRevertListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeRevertListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("Revert");
    }
}
