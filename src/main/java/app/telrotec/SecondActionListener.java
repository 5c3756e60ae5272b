/*
 * Forwards each action event unchanged to the owning BulkCodeDialog's onCancelClicked handler.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener {
	SecondActionListener(BulkCodeDialog owner) {
		this.owner = owner;
	}

	final BulkCodeDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancelClicked(e);
	}
}
