/*
 * Any key typed selects the owning dialog's radio1 button, and each key release is forwarded to
 * its onPresetKeyReleased handler.
 */
package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PresetKeyListener extends KeyAdapter {
    final NewPresetDialog owner;

    PresetKeyListener(NewPresetDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        owner.radio1.setSelected(true);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.onPresetKeyReleased(e);
    }
}
