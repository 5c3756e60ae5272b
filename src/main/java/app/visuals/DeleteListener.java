/*
 * Forwards each action to the editor's delete handler, which asks for confirmation before removing
 * the selected preset.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener {
    final PresetListEditor owner;

    DeleteListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onDelete(e);
    }
}
