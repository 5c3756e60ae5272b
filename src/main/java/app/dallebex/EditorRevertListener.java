/*
 * Logs the event name Revert with the TraditionalToolPanel's host on each action, ignoring the
 * event's contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorRevertListener implements ActionListener {
	final TraditionalToolPanel panel;

	EditorRevertListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.logEvent("Revert"); //$NON-NLS-1$
	}
}
