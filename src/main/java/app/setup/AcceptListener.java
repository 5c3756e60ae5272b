/*
 * Relays a button's action event to the owning LicenseDialog's onAccept, which records acceptance
 * and hides that dialog.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener implements ActionListener {
    final LicenseDialog dialog;

    AcceptListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }// end AcceptListener()

    public void actionPerformed(ActionEvent e) {

        dialog.onAccept(e);
    }// end actionPerformed()
}// end class AcceptListener
