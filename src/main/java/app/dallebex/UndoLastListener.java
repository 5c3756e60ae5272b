/*
 * Logs the event name UndoLast with the track panel's editor on each action, ignoring the event's
 * contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoLastListener implements ActionListener {
	final CurvedPathToolPanel panel;

	UndoLastListener(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.logEvent("UndoLast"); //$NON-NLS-1$
	}
}
