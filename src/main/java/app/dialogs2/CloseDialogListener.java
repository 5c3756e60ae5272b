/*
 * Forwards each click of the close button to the editor setup dialog, which hides itself.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    
    final EditorSetupDialog dialog;
    
    CloseDialogListener(EditorSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.closeDialog(e);
    }
}
