/*
 * Forwards the OK button's action event to the dialog's onOk, which marks the dialog accepted and
 * hides it.
 */
package shortcut.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final ShortcutInputDialog dialog;

    OkListener(ShortcutInputDialog ShortcutInputDialog1) {
        dialog = ShortcutInputDialog1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onOk(e);
    }
}
