/*
 * Forwards each mouse click on the preset list to the editor, which re-checks which buttons are
 * enabled.
 */
package app.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PresetMouseListener extends MouseAdapter {
    final PresetListEditor owner;

    PresetMouseListener(PresetListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.onPresetClicked(e);
    }
}
