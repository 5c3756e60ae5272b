/*
 * Forwards each button action to the owning NewDrillPanel2's addSourceFile, passing the event
 * through unchanged.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseSourceListener implements ActionListener {

    final NewDrillPanel2 owner;

    BrowseSourceListener(NewDrillPanel2 aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.addSourceFile(event);
    }
}
