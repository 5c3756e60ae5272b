/*
 * Logs a "Delete" event on the arrow panel's host for each click, and does nothing else.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener {
    final  ArrowToolPanel owner;
    DeleteActionListener(  ArrowToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.owner.logEvent( "Delete");
    }

}
