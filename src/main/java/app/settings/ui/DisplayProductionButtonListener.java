package app.settings.ui;

import app.core.LocalizedStrings;
import R.MessageDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the panel modified and then shows a hint. Unlike DisplayEffectsListener, it passes no
 * parent window.
 */
class DisplayProductionButtonListener implements ActionListener {
    final DisplaySettingsPanel owner;

    DisplayProductionButtonListener(DisplaySettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.modified = true;
        MessageDialog.showInfo(null, LocalizedStrings.getString("settings.PnlDisplay.17"));
    }
}
