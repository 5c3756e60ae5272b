/*
 * Forwards the select-file button's action to NewDrillPanel.selectFile, which lets the user pick a
 * cast list.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFileListener implements ActionListener {

	final NewDrillPanel panel;

	SelectFileListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.selectFile();
	}
}
