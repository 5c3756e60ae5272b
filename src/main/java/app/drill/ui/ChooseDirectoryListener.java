/*
 * Adapter that passes each action event to PickSurfaceDialog2.chooseDirectory, which lets the user
 * pick a file whose directory gets listed.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseDirectoryListener implements ActionListener {
    final PickSurfaceDialog2 owner;

    ChooseDirectoryListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.chooseDirectory(e);
    }
}
