/*
 * Forwards each action event unchanged to the owning EaseOfAccessPanel's onCancel method, so the
 * panel handles it.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvCancelListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvCancelListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCancel(event);
    }
}
