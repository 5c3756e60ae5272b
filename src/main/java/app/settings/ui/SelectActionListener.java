/*
 * Forwards each action event unchanged to the owning EditorPanel's onSelect handler; the listener
 * holds only its owner.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectActionListener implements ActionListener {
    final EditorPanel owner;

    SelectActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onSelect(event);
    }
}
