/*
 * Forwards each action event from its TraditionalToolPanel control to onConvergeTo, passing the
 * event through unchanged.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConvergeToActionListener implements ActionListener {
    final  TraditionalToolPanel owner;
    ConvergeToActionListener(  TraditionalToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.onConvergeTo(e);
    }

}
