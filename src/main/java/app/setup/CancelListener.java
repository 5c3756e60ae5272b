/*
 * Relays a button's action event to EasportsOptionsDialog.onCancel, which hides the options dialog
 * without writing any of its fields back to the preferences.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final EasportsOptionsDialog dialog;

    CancelListener(EasportsOptionsDialog dialog) {
        this.dialog = dialog;
    }// end CancelListener()


    public void actionPerformed(ActionEvent e) {

        dialog.onCancel (e);
    }// end actionPerformed()
}// end class CancelListener
