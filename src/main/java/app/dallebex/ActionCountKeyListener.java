/*
 * Sends the action count field's integer value to the panel's host, keyed ActionCount, on every
 * key release.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ActionCountKeyListener extends KeyAdapter {
	final TraditionalToolPanel panel;

	ActionCountKeyListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void keyReleased(KeyEvent e) {
		// Runs on release, not press, so the field already holds the typed character.
		panel.host.record("ActionCount", panel.actionCountField.getIntValue()); //$NON-NLS-1$
	}
}
