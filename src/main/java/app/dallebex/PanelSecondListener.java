package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action on to onImportClick, the same handler as PanelFirstListener.
 */
class PanelSecondListener implements ActionListener {
	final TextToolPanel panel;

	PanelSecondListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onImportClick(e);
	}
}
