/*
 * Adapter that passes each action event to PickSurfaceDialog2.cancel, which clears the confirmed
 * flag and hides the dialog.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final PickSurfaceDialog2 owner;

    CancelListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.cancel(e);
    }
}
