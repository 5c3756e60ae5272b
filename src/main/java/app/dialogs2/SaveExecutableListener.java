/*
 * Forwards each click of the save button to the editor setup dialog's onSave, which checks the
 * typed path and stores it.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *  Saves the data in the text box.
  */
class SaveExecutableListener implements ActionListener {
    
    final EditorSetupDialog dialog;
    
    SaveExecutableListener(EditorSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onSave(e);
    }
}
