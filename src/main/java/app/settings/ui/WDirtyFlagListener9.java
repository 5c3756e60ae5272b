/*
 * On any action, flags the owning DisplaySettingsPanel both to show its restart notice and as
 * modified.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WDirtyFlagListener9 implements ActionListener {
    final DisplaySettingsPanel owner;

    WDirtyFlagListener9(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.showRestartNotice = true;
        owner.modified = true;
    }
}
