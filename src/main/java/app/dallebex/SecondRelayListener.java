/*
 * Forwards each action event, unchanged, to the owning RegroupToolPanel's
 * secondaryButtonActionPerformed.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondRelayListener implements ActionListener {

final RegroupToolPanel owner;

    SecondRelayListener(final RegroupToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.secondaryButtonActionPerformed(e);
    }
}
