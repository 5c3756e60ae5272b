/*
 * Forwards the export button's action to NewDrillPanel.exportCast, which saves the current cast
 * after a dialog.
 */
package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {

	final NewDrillPanel panel;

	ExportListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.exportCast();
	}
}
