/*
 * Logs the event name EditSteps with the AdjustToolPanel's workspace on each action, ignoring the
 * event's contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditStepsListener implements ActionListener {
	final AdjustToolPanel panel;

	EditStepsListener(AdjustToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.workspace.logEvent("EditSteps"); //$NON-NLS-1$
	}
}
