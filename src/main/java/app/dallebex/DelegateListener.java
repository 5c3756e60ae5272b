/*
 * Calls the owning RegroupToolPanel's delegate method on every action event, ignoring the event's
 * contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegateListener implements ActionListener {

final RegroupToolPanel owner;

    DelegateListener(final RegroupToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.delegate();
    }
}
