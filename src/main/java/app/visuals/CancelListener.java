/*
 * Forwards each action to the editor's cancel handler, which reloads the stored presets and hides
 * the dialog.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final PresetListEditor owner;

    CancelListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
