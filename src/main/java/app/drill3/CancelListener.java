/*
 * Forwards the Cancel button's action to NewFileDialog2.onCancel, which hides the dialog
 * unconfirmed.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final NewFileDialog2 dialog;

	CancelListener(NewFileDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
