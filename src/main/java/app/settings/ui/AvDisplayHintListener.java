/*
 * On any action, shows an information dialog over the main frame with the localized text under key
 * settings.PnlDisplay.10; the event and the owner are not read.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;

class AvDisplayHintListener implements ActionListener {
    final EaseOfAccessPanel owner;

    AvDisplayHintListener(EaseOfAccessPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        MessageDialog.showInfo(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("settings.PnlDisplay.10"));
    }
}
