/*
 * Forwards each action event unchanged to the owning EaseOfAccessPanel's onRefresh method, so the
 * panel handles it.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AvRefreshListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvRefreshListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onRefresh(event);
    }
}
