/*
 * Forwards every item state change, selection and deselection alike, to the TextToolPanel's
 * onTemplateChanged handler.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener implements ItemListener {
	final TextToolPanel panel;

	PanelItemListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		panel.onTemplateChanged(e);
	}
}
