/*
 * Relays a button's action event to LicenseDialog.onDecline, which hides the dialog while leaving
 * its accepted flag unchanged.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeclineListener implements ActionListener {
    final LicenseDialog dialog;

    DeclineListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }// end DeclineListener()

    public void actionPerformed(ActionEvent e) {

        dialog.onDecline(e);
    }// end actionPerformed()
}// end class DeclineListener
