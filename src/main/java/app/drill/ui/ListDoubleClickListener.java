package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter that forwards clicks on the list to
 * {@link app.drill.ui.PickGroundDialog#onListClicked(MouseEvent)}.
 */
class ListDoubleClickListener extends MouseAdapter {

    final PickGroundDialog owner;

    ListDoubleClickListener(PickGroundDialog entry) {
        this.owner = entry;
    }

    @Override
    public void mouseClicked(MouseEvent m) {
        // Every click is forwarded, not just double clicks, so the owner must check the click
        // count itself.
        owner.onListClicked(m);
    }
}
