/*
 * Forwards each action event unchanged to the owning EaseOfAccessPanel's onUndo method, so the
 * panel handles it.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvUndoListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvUndoListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onUndo(event);
    }
}
