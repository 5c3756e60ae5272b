/*
 * Passes each action event straight to PreferencesPanel.onExportSnc. It keeps nothing but the
 * panel reference.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportSncListener implements ActionListener {
	final PreferencesPanel panel;
	ExportSncListener(PreferencesPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.onExportSnc(e);
	}
}
