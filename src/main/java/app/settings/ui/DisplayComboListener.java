package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action marks the panel modified. Unlike the look-and-feel listeners, it asks for no restart
 * notice.
 */
class DisplayComboListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayComboListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.modified = true;
    }
}
