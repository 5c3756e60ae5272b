/*
 * On each click, passes the bridges checkbox's selection to the host's record call under the key
 * ShowBridges.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeBridgesListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeBridgesListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.record("ShowBridges", panel.bridgesBox.isSelected());
    }
}
