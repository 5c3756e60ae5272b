/*
 * Logs a "PathToArrow" event on the arrow panel's host for each click; the panel itself is left
 * unchanged.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathToArrowActionListener implements ActionListener {
    final  ArrowToolPanel owner;
    PathToArrowActionListener(  ArrowToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.owner.logEvent( "PathToArrow");
    }

}
