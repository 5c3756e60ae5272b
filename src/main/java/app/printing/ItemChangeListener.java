/*
 * Forwards every item state change, both selection and deselection, to
 * ChartPrintPanel.onTabLayerChanged without filtering.
 */
package app.printing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
    final ChartPrintPanel owner;

    ItemChangeListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void itemStateChanged(ItemEvent evt) {
        owner.onTabLayerChanged(evt);
    }
}
