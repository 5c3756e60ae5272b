package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action on to onImportClick, the handler of the note and Date/Time buttons.
 */
class PanelFirstListener implements ActionListener {
	final TextToolPanel panel;

	PanelFirstListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onImportClick(e);
	}
}
