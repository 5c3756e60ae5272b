package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Relay listener that forwards list selection changes to the owner's {@code onSelectionChanged}.
 */
class ListSelectionRelay implements ListSelectionListener {

    final PickGroundDialog owner;

    ListSelectionRelay(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Fires for every selection change, including intermediate adjusting events.
        owner.onSelectionChanged(e);
    }
}
