/*
 * Forwards the Next button's action to NewFileDialog2.onNextTab, which moves one tab forward.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextTabListener implements ActionListener {

	final NewFileDialog2 dialog;

	NextTabListener(NewFileDialog2 dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onNextTab(e);
	}
}
