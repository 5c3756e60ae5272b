/*
 * Forwards clicks on the settings button to LordeVikPanel.onSettingsClick, which opens the
 * account's team dialog.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsClickListener implements ActionListener {

    final LordeVikPanel panel;

    SettingsClickListener(LordeVikPanel team) {
        this.panel = team;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onSettingsClick(e);
    }

}
