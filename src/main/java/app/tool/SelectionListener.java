/*
 * Attached to the editor for the button's whole life: layout changes refresh selection state,
 * finished drawing refreshes the enabled state, and cursor moves set the anchor index from posY.
 */
package app.tool;

import model2.DocumentEvent;
import model2.DocumentListener;

class SelectionListener extends DocumentListener {
    final ToolButton owner;

    SelectionListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(DocumentEvent e) {
        owner.onSelectionChanged(e);
    }

    @Override
    public void onDrawComplete(DocumentEvent e) {
        owner.refreshState(e);
    }

    @Override
    public void onCursorMoved(DocumentEvent e) {
        owner.anchorIndex = e.posY;
    }
}
