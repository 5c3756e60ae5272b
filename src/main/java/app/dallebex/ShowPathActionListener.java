/*
 * On each action, records "ShowPath" on the AdjustToolPanel's workspace along with whether
 * showPathsCheck is selected.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPathActionListener implements ActionListener {
    final  AdjustToolPanel owner;
    ShowPathActionListener(  AdjustToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.workspace.record("ShowPath", owner.showPathsCheck.isSelected());
    }

}
