/*
 * Attached to CountEditorDialog's cancel button, it passes each action to hideDialog, which hides
 * the dialog without applying any edits.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

    final CountEditorDialog owner;

    CancelButtonListener(CountEditorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        this.owner.hideDialog(evt);
    }
}
