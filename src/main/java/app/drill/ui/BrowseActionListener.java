package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards the action to the owner's {@code browseForGround}.
 */
class BrowseActionListener implements ActionListener {

    final PickGroundDialog owner;

    BrowseActionListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only forwards; whatever the owner does with the event decides the outcome.
        owner.browseForGround(e);
    }
}
