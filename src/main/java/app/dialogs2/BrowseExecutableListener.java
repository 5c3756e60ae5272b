package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Opens a dialog box so the user can choose a texture editor.
 */
class BrowseExecutableListener implements ActionListener {
    
    final EditorSetupDialog dialog;
    
    BrowseExecutableListener(EditorSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // On a chosen file the path field is replaced; on cancel it is left unchanged.
        dialog.onBrowse(e);
    }
}
