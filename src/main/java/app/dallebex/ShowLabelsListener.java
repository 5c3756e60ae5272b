/*
 * Records the "ShowLabels" setting in the AdjustToolPanel's workspace, passing the check box's
 * selected state each time it fires.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLabelsListener implements ActionListener
{
    ShowLabelsListener(AdjustToolPanel adaptee)
    {
        panel = adaptee;
    }

    final AdjustToolPanel panel;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.workspace.record("ShowLabels", panel.showLabelsCheck.isSelected());
    }
}
