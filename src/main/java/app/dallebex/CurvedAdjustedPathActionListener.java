/*
 * On each action, records "CurvedAdjustedPath" on the AdjustToolPanel's workspace along with
 * whether showAdvancedCheck is selected at that moment.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedAdjustedPathActionListener implements ActionListener {
    final  AdjustToolPanel owner;
    CurvedAdjustedPathActionListener(  AdjustToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.workspace.record("CurvedAdjustedPath", owner.showAdvancedCheck.isSelected());
    }

}
