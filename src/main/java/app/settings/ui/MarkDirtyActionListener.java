/*
 * Sets the owning EditorPanel's dirty flag on any action event; it is the action counterpart of
 * the key listeners.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkDirtyActionListener implements ActionListener {
    final EditorPanel owner;

    MarkDirtyActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.dirty = true;
    }
}
