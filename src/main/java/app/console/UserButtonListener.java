/*
 * Forwards clicks on the user button to LordeVikPanel.onUserClick, which cycles the designer and
 * relabels the button.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserButtonListener implements ActionListener {

    final LordeVikPanel panel;

    UserButtonListener(LordeVikPanel team) {
        this.panel = team;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onUserClick(e);
    }

}
