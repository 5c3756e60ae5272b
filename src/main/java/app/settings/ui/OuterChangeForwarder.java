/*
 * Passes every change event from the component it is registered on, unchanged, to
 * DisplaySettingsPanel.onClassicViewChanged.
 */
package app.settings.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OuterChangeForwarder implements ChangeListener {
    final DisplaySettingsPanel owner;

    OuterChangeForwarder(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.onClassicViewChanged(event);
    }
}
