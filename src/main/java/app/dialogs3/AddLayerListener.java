/*
 * Forwards every action event, unchanged, to the owning TabLayerEditorDialog's onAdd handler and
 * keeps no state of its own.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddLayerListener implements ActionListener {

    final TabLayerEditorDialog owner;
    AddLayerListener(TabLayerEditorDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent evt) {
        this.owner.onAdd(evt);
    }
}
