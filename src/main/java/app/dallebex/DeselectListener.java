/*
 * Sends "Deselect" to the AdjustToolPanel workspace's logEvent on every action event; the event
 * object itself is not passed on.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectListener implements ActionListener {

final AdjustToolPanel owner;

    DeselectListener(final AdjustToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.workspace.logEvent("Deselect");
    }
}
