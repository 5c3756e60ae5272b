/*
 * Forwards item events from the panel's cast file list to NewDrillPanel.onItemChanged, which
 * reloads on selection.
 */
package app.drill3;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

	final NewDrillPanel panel;

	ItemChangeListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		panel.onItemChanged(e);
	}
}
