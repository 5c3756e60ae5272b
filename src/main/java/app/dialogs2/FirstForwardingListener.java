package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Forwards the action to the launcher dialog's launch handler.
 */
class FirstForwardingListener implements ActionListener {
    
    final EditorLauncherDialog dialog;
    
    FirstForwardingListener(EditorLauncherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Hands the event unchanged to the dialog, which decides what launching means.
        dialog.onLaunch(e);
    }
}
