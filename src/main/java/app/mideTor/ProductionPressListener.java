package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProductionPressListener extends MouseAdapter {

	final ProductionPanel send;

	ProductionPressListener(ProductionPanel send) {
		this.send = send;
	}

	/**
	 * Every press toggles detach, so two presses return it to its first state.
	 */
	public void mousePressed(MouseEvent ev) {
		send.toggleDetach();
	}

}
