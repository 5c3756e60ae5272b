/*
 * Records the group-orientation box's selection under "GroupOrientation" on each click; the value
 * goes only to the host and is not saved to session preferences.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupOrientationActionListener implements ActionListener
{

    GroupOrientationActionListener(OffstageToolPanel offstagetoolpanel)
    {
        panel = offstagetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        panel.app.record("GroupOrientation", panel.groupOrientationBox.isSelected());
    }

    final OffstageToolPanel panel;
}
