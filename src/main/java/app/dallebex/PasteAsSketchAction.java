/*
 * Logs "PasteAsSketch" with the host, then resizes the paste panel so the sketch mode's layout,
 * without extra panels, fits.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteAsSketchAction implements ActionListener
{
    final PasteToolPanel panel;
    PasteAsSketchAction(PasteToolPanel panel)
    { this.panel = panel; }

    public void actionPerformed(ActionEvent event)
    {
        panel.host.logEvent("PasteAsSketch");
        panel.updateSize();
    }

// End of class PasteAsSketchAction.
}
