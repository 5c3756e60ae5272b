/*
 * Forwards each action event from its TraditionalToolPanel control, unchanged, to the panel's
 * onDivergeFrom handler.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DivergeFromActionListener implements ActionListener {
    final  TraditionalToolPanel owner;
    DivergeFromActionListener(  TraditionalToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.onDivergeFrom(e);
    }

}
