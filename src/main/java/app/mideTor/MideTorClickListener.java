package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MideTorClickListener extends MouseAdapter {
	final ProductionPanel send;

	MideTorClickListener(ProductionPanel send) {
		this.send = send;
	}

	/**
	 * Any click, of any button or count, shows the MideTor page.
	 */
	public void mouseClicked(MouseEvent evt) {
		send.getContext().getClock().showHelper("MideTor");

	}

}
