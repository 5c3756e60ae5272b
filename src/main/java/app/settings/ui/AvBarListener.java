/*
 * Forwards each action event unchanged to the owning EaseOfAccessPanel's onBar method, so the
 * panel handles it.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvBarListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvBarListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onBar(event);
    }
}
