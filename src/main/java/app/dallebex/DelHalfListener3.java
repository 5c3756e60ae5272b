/*
 * Logs the event name DelHalf with the track panel's editor on each action, ignoring the event's
 * contents.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelHalfListener3 implements ActionListener {
	final CurvedPathToolPanel panel;

	DelHalfListener3(CurvedPathToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.editor.logEvent("DelHalf"); //$NON-NLS-1$
	}
}
