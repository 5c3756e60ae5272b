package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event, unchanged, to the owning FileBackupDialog's backupAndClose method,
 * which handles the confirm action.
 */
class OkActionListener implements ActionListener {
    final FileBackupDialog owner;

    OkActionListener(FileBackupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.backupAndClose(event);
    }
}
