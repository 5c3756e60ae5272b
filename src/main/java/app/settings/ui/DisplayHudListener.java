package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the display panel as modified, without requesting a restart notice.
 */
class DisplayHudListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayHudListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // DisplayPerspectiveViewListener inherits exactly this action, so a change here affects
        // both.
        owner.modified = true;
    }
}
