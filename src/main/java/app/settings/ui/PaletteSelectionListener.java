/*
 * List selection listener bound to a ToolPalettePanel whose valueChanged is empty, so selection
 * changes have no effect here.
 */
package app.settings.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PaletteSelectionListener implements ListSelectionListener {
    final ToolPalettePanel owner;

    PaletteSelectionListener(ToolPalettePanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
    }
}
