/*
 * Flags the owning EditorPanel dirty on typed keys; keys that produce no character fire no
 * keyTyped.
 */
package app.settings.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DirtyKeyListener1 extends KeyAdapter {
    final EditorPanel owner;

    DirtyKeyListener1(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent event) {
        owner.dirty = true;
    }
}
