/*
 * Flags the owning EditorPanel dirty on each typed character; only keyTyped is overridden, so
 * other key events do nothing.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DirtyKeyListener5 extends KeyAdapter {
    final EditorPanel owner;

    DirtyKeyListener5(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent event) {
        owner.dirty = true;
    }
}
