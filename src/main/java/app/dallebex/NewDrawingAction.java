/*
 * Item listener that first hands the change event to the panel's tool-type handler, then logs a
 * "NewDrawing" event through the panel's owner.
 */
package app.dallebex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NewDrawingAction implements ItemListener {

	final ArrowToolPanel panel;

	NewDrawingAction(ArrowToolPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent event) {
		panel.onToolTypeChanged(event);
		panel.owner.logEvent("NewDrawing");
	}

}
