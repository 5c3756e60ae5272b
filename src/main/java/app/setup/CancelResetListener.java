/*
 * Relays a button's action event to FactoryResetDialog.onCancel, which hides the reset dialog
 * without deleting any settings.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelResetListener implements ActionListener {
    final FactoryResetDialog dialog;

    CancelResetListener(FactoryResetDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {

        dialog.onCancel(e);
    }// end actionPerformed()
}// end class CancelResetListener
