package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;

/**
 * Marks the panel as modified and shows the display hint at once, not at save.
 */
class DisplayEffectsListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayEffectsListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The flag is set before the hint, and the hint appears on every event, including repeats.
        owner.modified = true;
        MessageDialog.showInfo(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("settings.PnlDisplay.10"));
    }
}
