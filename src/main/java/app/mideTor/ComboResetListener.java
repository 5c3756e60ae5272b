package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboResetListener implements ActionListener {

	final ProductionPanel send;

	ComboResetListener(ProductionPanel send) {
		this.send = send;
	}

	public void actionPerformed(ActionEvent e) {
		send.exportSelected(e);
		// After the reset the combo goes back to its first entry; this fires the combo's listeners
		// again.
		send.actionCombo.setSelectedIndex(0);
	}

}
