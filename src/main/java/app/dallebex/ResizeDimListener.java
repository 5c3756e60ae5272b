/*
 * On each click, forwards the resize panel's dim checkbox selection to host.record under the key
 * DimOthers.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeDimListener implements ActionListener
{
    final ResizeToolPanel panel;

    ResizeDimListener(ResizeToolPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.app.record("DimOthers", panel.dimBox.isSelected());
    }
}
