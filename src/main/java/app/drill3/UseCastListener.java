/*
 * Used for the all-cast radio: opens the import helper, then refreshes the panel's current cast
 * and button states.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseCastListener implements ActionListener {

	final NewDrillPanel panel;

	UseCastListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setImportFlag();
		panel.updateButtonStates();
	}
}
