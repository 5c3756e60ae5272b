/*
 * Relays a button's action event to LicenseDialog.onExit, which hides the dialog; the Exit button
 * belongs to the read-only view.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final LicenseDialog dialog;

    ExitListener(LicenseDialog dialog) {
        this.dialog = dialog;
    }// end ExitListener()

    public void actionPerformed(ActionEvent e) {

        dialog.onExit(e);
    }// end actionPerformed()
}// end class ExitListener
