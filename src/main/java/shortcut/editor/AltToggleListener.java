/*
 * Forwards action events from the Alt check box to the dialog's onModifierChanged, which refreshes
 * the key stroke label and the status text.
 */
package shortcut.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AltToggleListener implements ActionListener {
    final ShortcutInputDialog dialog;

    AltToggleListener(ShortcutInputDialog ShortcutInputDialog1) {
        dialog = ShortcutInputDialog1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onModifierChanged(e);
    }
}
