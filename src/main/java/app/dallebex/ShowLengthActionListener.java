/*
 * Logs "ShowLength" on the arrow panel's host; the toggle's state is read later through
 * isShowLengthSelected.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLengthActionListener implements ActionListener {
    final  ArrowToolPanel owner;
    ShowLengthActionListener(  ArrowToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.owner.logEvent( "ShowLength");
    }

}
