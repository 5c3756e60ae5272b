/*
 * On each click, forwards the dim-others checkbox's current selection to the host's record call
 * under the key DimOthers.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PushDimListener implements ActionListener
{
    final PushToolPanel panel;

    PushDimListener(PushToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.host.record("DimOthers", panel.dimOthersBox.isSelected());
    }
}
