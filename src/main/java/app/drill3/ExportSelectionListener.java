/*
 * Item listener bound to an owning NewDrillPanel2; its handler receives item events but takes no
 * action on them.
 */
package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExportSelectionListener implements ItemListener {

    final NewDrillPanel2 owner;

    ExportSelectionListener(NewDrillPanel2 aOwner) {
        owner = aOwner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
    }
}
