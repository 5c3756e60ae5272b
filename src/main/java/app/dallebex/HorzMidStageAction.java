/*
 * Logs a "HorzMidStage" event with the paste panel's host; the stage buttons change no panel state
 * here.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorzMidStageAction implements ActionListener
{
    final PasteToolPanel panel;
    HorzMidStageAction(PasteToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
        { panel.host.logEvent("HorzMidStage"); }

// End of class HorzMidStageAction.
}
