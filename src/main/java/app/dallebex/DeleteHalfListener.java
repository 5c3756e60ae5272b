/*
 * Sends the event name "DelHalf" to the MorphToolPanel host's logEvent when the delete-half button
 * fires; the event object is not passed on.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteHalfListener implements ActionListener {

final MorphToolPanel owner;

    DeleteHalfListener(final MorphToolPanel parentPanel)
    {
        this.owner = parentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.app.logEvent("DelHalf");
    }
}
