/*
 * Forwards each click of the GIMP guide button to the dialog, which opens the guide page in a
 * browser.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchGimpListener implements ActionListener {
    
    final EditorSetupDialog dialog;
    
    LaunchGimpListener(EditorSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onLaunchGimp(e);
    }
}
