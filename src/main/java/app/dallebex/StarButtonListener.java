/*
 * Forwards each action event unchanged to the TraditionalToolPanel's onActionAtPointToggled
 * handler, holding no state beyond the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StarButtonListener implements ActionListener {
	final TraditionalToolPanel panel;

	StarButtonListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onActionAtPointToggled(e);
	}
}
