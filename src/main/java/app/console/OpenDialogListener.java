/*
 * Forwards clicks on the panel's dialog button to LordeVikPanel.onDialogClick, which opens the
 * restore dialog.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {

    final LordeVikPanel panel;

    OpenDialogListener(LordeVikPanel team) {
        this.panel = team;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDialogClick(e);
    }

}
