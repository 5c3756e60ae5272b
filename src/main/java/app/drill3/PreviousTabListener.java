/*
 * Forwards the Back button's action to NewFileDialog2.onPreviousTab, which moves one tab back,
 * stopping at the first.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousTabListener implements ActionListener {

	final NewFileDialog2 dialog;

	PreviousTabListener(NewFileDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onPreviousTab(e);
	}
}
