/*
 * Hands every change event from its source, unchanged, to EaseOfAccessPanel.onEditHandleChanged;
 * the listener stores only its owner.
 */
package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener {
    final EaseOfAccessPanel owner;

    PanelChangeListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.onEditHandleChanged(event);
    }
}
