/*
 * Sends "Reset" to the MorphToolPanel host's logEvent when the reset button fires; the event
 * object is not passed on.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener3 implements ActionListener {

final MorphToolPanel owner;

    ResetListener3(final MorphToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.app.logEvent("Reset");
    }
}
