/*
 * Relays a button's action event to EasportsOptionsDialog.onSave, which copies the dialog's fields
 * into the preferences and hides it.
 */
package app.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
    final EasportsOptionsDialog dialog;

    SaveListener(EasportsOptionsDialog dialog) {
        this.dialog = dialog;
    }// end SaveListener()


    public void actionPerformed(ActionEvent e) {

        dialog.onSave(e);
    }// end actionPerformed()

}// end class SaveListener
