/*
 * Forwards clicks on the toggle button to LordeVikPanel.onToggleClick, which asks for confirmation
 * before enabling the account and then flips its state.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleEnabledListener implements ActionListener {

    final LordeVikPanel panel;

    ToggleEnabledListener(LordeVikPanel team) {
        this.panel = team;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onToggleClick(e);
    }

}
