package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event, unchanged, to the owning FileBackupDialog's previewBackup method,
 * which handles the preview action.
 */
class PreviewActionListener implements ActionListener {
    final FileBackupDialog owner;

    PreviewActionListener(FileBackupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.previewBackup(event);
    }
}
