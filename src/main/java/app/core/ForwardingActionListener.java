/*
 * Passes every action event, unchanged, to onAction of the ConfirmDialog2 it was given.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final ConfirmDialog2 target;

	ForwardingActionListener(ConfirmDialog2 target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent event) {
		target.onAction(event);
	}
}
