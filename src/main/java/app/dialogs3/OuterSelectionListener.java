/*
 * Forwards every list selection event to TabLayerEditorDialog's onSelectionChanged, including
 * events fired while the selection is still adjusting, since nothing here filters them.
 */
package app.dialogs3;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OuterSelectionListener implements ListSelectionListener {

    final TabLayerEditorDialog owner;
    OuterSelectionListener(TabLayerEditorDialog owner) {
        this.owner = owner;
    }
    public void valueChanged(ListSelectionEvent evt) {
        this.owner.onSelectionChanged(evt);
    }
}
