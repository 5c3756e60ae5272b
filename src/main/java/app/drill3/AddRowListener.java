/*
 * Forwards the add-row button's action to NewDrillPanel.addRow, which appends a blank cast member.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {

	final NewDrillPanel panel;

	AddRowListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addRow();
	}
}
