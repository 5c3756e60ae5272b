/*
 * On each click, first lets the AdjustToolPanel toggle its extra panel and then logs "EditPath" on
 * the panel's workspace.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPathActionListener implements ActionListener {
    final  AdjustToolPanel owner;
    EditPathActionListener(  AdjustToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.toggleExtraPanel(e);
        owner.workspace.logEvent("EditPath");
    }

}
