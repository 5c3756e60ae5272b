/*
 * Forwards every item state change, selection and deselection alike, to the TraditionalToolPanel's
 * onRouteChosen handler.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EditorItemListener implements ItemListener {
	final TraditionalToolPanel panel;

	EditorItemListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		panel.onRouteChosen(e);
	}
}
