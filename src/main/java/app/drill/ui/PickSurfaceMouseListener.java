/*
 * Passes every mouse click on the list to the dialog; only double clicks there confirm the
 * selected item.
 */
package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PickSurfaceMouseListener extends MouseAdapter {
    final PickSurfaceDialog dialog;

    PickSurfaceMouseListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        dialog.onDoubleClick(e);
    }
}
