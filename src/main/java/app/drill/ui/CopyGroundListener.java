package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards the copy button to the owner's {@code acceptSelection}.
 */
class CopyGroundListener implements ActionListener {

    final PickGroundDialog owner;

    CopyGroundListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only forwards; the event is not passed on.
        owner.acceptSelection();
    }
}
