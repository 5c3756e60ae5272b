/*
 * Forwards each action event unchanged to the owning EditorPanel's handleCommand method and keeps
 * no state of its own.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionListener implements ActionListener {
    final EditorPanel owner;

    CommandActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.handleCommand(event);
    }
}
