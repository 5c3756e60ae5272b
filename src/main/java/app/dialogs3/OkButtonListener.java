/*
 * Attached to CountEditorDialog's OK button, it runs applyChanges, which performs the insert or
 * delete and then hides the dialog.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

    final CountEditorDialog owner;

    OkButtonListener(CountEditorDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        this.owner.applyChanges(evt);
    }
}
