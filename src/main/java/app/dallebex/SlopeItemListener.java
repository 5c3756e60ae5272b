/*
 * Forwards every item state change, selection and deselection alike, to the TraditionalToolPanel's
 * onSlopeChosen handler.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SlopeItemListener implements ItemListener {
	final TraditionalToolPanel panel;

	SlopeItemListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		panel.onSlopeChosen(e);
	}
}
