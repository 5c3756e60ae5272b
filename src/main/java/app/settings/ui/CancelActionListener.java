/*
 * Forwards each action event unchanged to the owning EditorPanel's onCancel handler and keeps no
 * state of its own.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final EditorPanel owner;

    CancelActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCancel(event);
    }
}
