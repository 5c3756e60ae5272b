/*
 * Forwards the delete button's action to NewDrillPanel.deleteRow, which removes the selected table
 * row.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowListener implements ActionListener {

	final NewDrillPanel panel;

	DeleteRowListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.deleteRow();
	}
}
