package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Forwards the action to the launcher dialog's license handler.
 */
class SecondForwardingListener implements ActionListener {
    
    final EditorLauncherDialog dialog;
    
    SecondForwardingListener(EditorLauncherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hands the event unchanged to the dialog, which decides how the license is shown.
        dialog.openLicense(e);
    }
}
