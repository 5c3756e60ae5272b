package app.settings.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item events fire on both deselect and select, so the handler runs twice per change.
 */
class DisplayLanguageListener implements ItemListener {
    final DisplaySettingsPanel owner;

    DisplayLanguageListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // No getStateChange filter here, so the handler sees both DESELECTED and SELECTED events.
        owner.onLanguageChanged(event);
    }
}
