package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action on to onImportClick, the same handler as PanelFirstListener.
 */
class PanelThirdListener implements ActionListener {
	final TextToolPanel panel;

	PanelThirdListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onImportClick(e);
	}
}
