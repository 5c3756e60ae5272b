/*
 * Forwards mouse clicks on the key table to the dialog's onTableClicked, which refreshes the
 * status display.
 */
package shortcut.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
    final ShortcutInputDialog dialog;

    TableMouseListener(ShortcutInputDialog ShortcutInputDialog) {
        this.dialog = ShortcutInputDialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        dialog.onTableClicked(e);
    }
}
