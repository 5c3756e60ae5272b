/*
 * Used for the no-cast radio: recomputes the panel's current cast and button states, which clears
 * the cast.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final NewDrillPanel panel;

	RefreshListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.updateButtonStates();
	}
}
