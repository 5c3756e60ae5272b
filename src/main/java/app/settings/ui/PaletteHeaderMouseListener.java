/*
 * On mouse release, asks the owning ToolPalettePanel to stop editing; presses, clicks and other
 * mouse events are ignored.
 */
package app.settings.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PaletteHeaderMouseListener extends MouseAdapter {
    final ToolPalettePanel owner;

    PaletteHeaderMouseListener(ToolPalettePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        owner.stopEditing();
    }
}
