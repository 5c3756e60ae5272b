/*
 * Sends "Visuals" to the RegroupToolPanel workspace's logEvent on every action event; the event
 * object is not passed on.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisualsListener implements ActionListener {

final RegroupToolPanel owner;

    VisualsListener(final RegroupToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.workspace.logEvent("Visuals");
    }
}
