/*
 * Logs "EditableMatch" with the host, then resizes the paste panel so the match panel shown for
 * this mode fits.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditableMatchAction implements ActionListener
{
    final PasteToolPanel panel;
    EditableMatchAction(PasteToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
    {
        panel.host.logEvent("EditableMatch");
        panel.updateSize();
    }

// End of class EditableMatchAction.
}
