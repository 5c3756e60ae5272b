package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the owning DrillUnlockerDialog's checkUnlockCode, which validates
 * the typed code and counts failed attempts.
 */
class UnlockActionListener implements ActionListener {
    final DrillUnlockerDialog owner;

    UnlockActionListener(DrillUnlockerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.checkUnlockCode(event);
    }
}
