/*
 * Forwards the Cancel button's action event to the dialog's onCancel, which hides the dialog and
 * leaves it unaccepted.
 */
package shortcut.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final ShortcutInputDialog dialog;

    CancelListener(ShortcutInputDialog ShortcutInputDialog) {
        this.dialog = ShortcutInputDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
