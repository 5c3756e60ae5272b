/*
 * Action listener that hides the owning AboutDialog on every event by making it invisible, without
 * disposing of it.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {

    final AboutDialog owner;

    HideDialogListener(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.owner.setVisible(false);
    }
}
