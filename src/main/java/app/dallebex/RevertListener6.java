/*
 * Logs the event name Revert, the same name EditorRevertListener uses, with the track panel's
 * editor on each action.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener6 implements ActionListener {
	final CurvedPathToolPanel panel;

	RevertListener6(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.logEvent("Revert"); //$NON-NLS-1$
	}
}
