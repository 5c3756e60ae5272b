/*
 * Passes each action event to the owning DrillUnlockerDialog's hideDialog, which hides the dialog
 * without checking any code.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
    final DrillUnlockerDialog owner;

    ExitActionListener(DrillUnlockerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.hideDialog(event);
    }
}
