/*
 * Forwards each click of the save button to the exporter setup dialog's onSave, which stores the
 * URL text.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *  Saves the data in the text box.
  */
class SaveUrlListener implements ActionListener {
    
    final ExporterSetupDialog dialog;
    
    SaveUrlListener(ExporterSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onSave(e);
    }
}
