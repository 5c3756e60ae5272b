package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action on to onEditTemplates, the same handler the other panel listeners use.
 */
class PanelFirstListener implements ActionListener {
	final TextToolPanel panel;

	PanelFirstListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onEditTemplates(e);
	}
}
