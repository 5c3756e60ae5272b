/*
 * Responds only to SELECTED item events, ignoring deselections, and asks the owning panel to
 * prompt for a field separator.
 */
package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SourceSelectionListener implements ItemListener {

    final NewDrillPanel2 owner;

    SourceSelectionListener(NewDrillPanel2 aOwner) {
        owner = aOwner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {

            owner.promptSeparator();

        }
    }
}
