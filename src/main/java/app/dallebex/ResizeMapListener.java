/*
 * Logs a ShowMap event whenever the box the panel names revertBox is clicked; that box's selection
 * is read separately through isRevertChecked.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeMapListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeMapListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.logEvent("ShowMap");
    }
}
