/*
 * Forwards each action event to the owning TabLayerEditorDialog's onDelete handler and stores
 * nothing besides that owner reference.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteLayerListener implements ActionListener {

    final TabLayerEditorDialog owner;
    DeleteLayerListener(TabLayerEditorDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent evt) {
        this.owner.onDelete(evt);
    }
}
