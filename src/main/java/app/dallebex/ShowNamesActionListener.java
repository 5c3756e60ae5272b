/*
 * Keeps the names and labels boxes apart: a click on the names box clears the labels box, then
 * records only the names selection under "cbShowNames".
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowNamesActionListener implements ActionListener
{

    ShowNamesActionListener(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.showLabelsBox.setSelected(false);
        panel.app.record("cbShowNames", panel.showNamesBox.isSelected());
    }

    final OffstageToolPanel panel;
}
