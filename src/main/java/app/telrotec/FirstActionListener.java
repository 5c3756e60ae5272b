/*
 * Forwards each action event unchanged to the owning BulkCodeDialog's onOkClicked handler.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener implements ActionListener {
	FirstActionListener(BulkCodeDialog owner) {
		this.owner = owner;
	}

	final BulkCodeDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onOkClicked(e);
	}
}
