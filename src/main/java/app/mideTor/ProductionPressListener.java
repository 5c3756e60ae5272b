/*
 * Toggles the panel's detached state on each mouse press, before release or click are reported.
 */
package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProductionPressListener extends MouseAdapter {

	final ProductionPanel panel;

	ProductionPressListener(ProductionPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent ev) {
		panel.toggleDetach();
	}

}
