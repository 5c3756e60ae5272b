/*
 * Forwards each key release to the TraditionalToolPanel's onRouteKey handler; key presses and
 * typed keys are ignored.
 */
package app.dallebex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyReleaseListener extends KeyAdapter {
	final TraditionalToolPanel panel;

	EditorKeyReleaseListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void keyReleased(KeyEvent e) {
		panel.onRouteKey(e);
	}
}
