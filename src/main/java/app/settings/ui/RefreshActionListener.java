/*
 * Forwards each action event unchanged to the owning EditorPanel's onRefresh handler and keeps no
 * state of its own.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final EditorPanel owner;

    RefreshActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onRefresh(event);
    }
}
