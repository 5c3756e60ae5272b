/*
 * Logs the event name Frame with the text tool panel's host on each action, ignoring the event.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameListener implements ActionListener {
	final TextToolPanel panel;

	FrameListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.host.logEvent("Frame"); //$NON-NLS-1$
	}
}
