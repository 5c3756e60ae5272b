/*
 * Forwards each action event unchanged to the owning EaseOfAccessPanel's onFoo method, so the
 * panel handles it.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvFooListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvFooListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onFoo(event);
    }
}
