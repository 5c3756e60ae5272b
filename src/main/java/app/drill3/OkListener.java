/*
 * Forwards the OK button's action to NewFileDialog2.onOk, which closes only when the cast commits.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {

	final NewFileDialog2 dialog;

	OkListener(NewFileDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
}
