/*
 * Forwards each action to the editor's new-preset handler, which opens a NewPresetDialog and adds
 * a copy when confirmed.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPresetListener implements ActionListener {
    final PresetListEditor owner;

    NewPresetListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onNewPreset(e);
    }
}
