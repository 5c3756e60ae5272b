/*
 * Forwards each action event unchanged to the TextToolPanel's onUseTemplate handler, holding no
 * state beyond the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
	final TextToolPanel panel;

	PanelActionListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onUseTemplate(e);
	}
}
