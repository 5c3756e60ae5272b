/*
 * Forwards each click of the auto-detect button to the setup dialog's onAutoDetect handler.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoDetectListener implements ActionListener {
    
    final EditorSetupDialog dialog;
    
    AutoDetectListener(EditorSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onAutoDetect(e);
    }
}
