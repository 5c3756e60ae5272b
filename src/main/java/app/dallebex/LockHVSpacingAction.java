/*
 * Makes the morph panel's spacing follow the lock-spacing box, clears the flat box, then records
 * "LockHVSpacing" with the lock box's current ticked state.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockHVSpacingAction implements ActionListener {
    final MorphToolPanel owner;
    LockHVSpacingAction(MorphToolPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent e) {
        owner.setSpacingEnabled(owner.lockSpacingCheckBox.isSelected());
        owner.flatCheckBox.setSelected(false);
        owner.app.record("LockHVSpacing",
                owner.lockSpacingCheckBox.isSelected());
    }
}
