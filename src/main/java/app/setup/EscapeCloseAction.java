/*
 * Key-binding action that hides its LicenseDialog directly, without going through onAccept, so
 * pressing Escape never sets the accepted flag.
 */
package app.setup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeCloseAction extends AbstractAction {
    final LicenseDialog dialog;

    EscapeCloseAction(LicenseDialog dialog) {
        this.dialog = dialog;
    }// end EscapeCloseAction()

    public void actionPerformed(ActionEvent event) {

        dialog.setVisible(false);
    }// end actionPerformed()
}// end class EscapeCloseAction
