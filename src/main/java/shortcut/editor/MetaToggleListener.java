/*
 * Forwards action events from the Meta check box to the dialog's onModifierChanged, which
 * refreshes the key stroke label and the status text.
 */
package shortcut.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MetaToggleListener implements ActionListener {
    final ShortcutInputDialog dialog;

    MetaToggleListener(ShortcutInputDialog ShortcutInputDialog) {
        this.dialog = ShortcutInputDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onModifierChanged(e);
    }
}
