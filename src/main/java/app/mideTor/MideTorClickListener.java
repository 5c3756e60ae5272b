package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MideTorClickListener extends MouseAdapter {
	final ProductionPanel panel;

	MideTorClickListener(ProductionPanel panel) {
		this.panel = panel;
	}

	/**
	 * Any click, of any button or count, shows the MideTor page.
	 */
	public void mouseClicked(MouseEvent evt) {
		panel.getContext().getClock().showHelper("MideTor");

	}

}
