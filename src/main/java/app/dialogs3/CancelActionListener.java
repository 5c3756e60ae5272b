/*
 * Passes each action event, unchanged, to the owning FileBackupDialog's closeDialog method, so the
 * dialog decides how to close.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final FileBackupDialog owner;

    CancelActionListener(FileBackupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.closeDialog(event);
    }
}
