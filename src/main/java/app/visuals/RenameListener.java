/*
 * Forwards each action to the editor's rename handler, which prompts for a new name for the
 * selected preset.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameListener implements ActionListener {
    final PresetListEditor owner;

    RenameListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onRename(e);
    }
}
