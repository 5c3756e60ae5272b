/*
 * Logs a "FewerHandles" event on the AdjustToolPanel's workspace for each action; no panel state
 * is read or changed.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FewerHandlesActionListener implements ActionListener {
    final  AdjustToolPanel owner;
    FewerHandlesActionListener(  AdjustToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.workspace.logEvent("FewerHandles");
    }

}
