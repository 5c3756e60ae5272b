/*
 * Keeps the names and labels boxes apart: a click on the labels box clears the names box, then
 * records only the labels selection under "cbShowLabels".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLabelsActionListener implements ActionListener
{

    ShowLabelsActionListener(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showNamesBox.setSelected(false);
        panel.app.record("cbShowLabels", panel.showLabelsBox.isSelected());
    }

    final OffstageToolPanel panel;
}
