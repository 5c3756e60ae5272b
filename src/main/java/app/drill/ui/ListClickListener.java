/*
 * Mouse listener that passes every click on the list unchanged to the owning PickSurfaceDialog2's
 * onListClick handler.
 */
package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseAdapter {

    final PickSurfaceDialog2 dialog;

    ListClickListener(PickSurfaceDialog2 d) {
        dialog = d;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        dialog.onListClick(e);
    }
}
