/*
 * Relays each key release in the speed field to the speed panel's registered listener, if set,
 * with a null event.
 */
package app.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpeedKeyReleaseListener extends KeyAdapter{
    final SpeedPanel panel;
    SpeedKeyReleaseListener(SpeedPanel panel) {
        this.panel = panel;
    }


	public void keyReleased(KeyEvent e) {
		if (panel.actionListener != null)
			panel.actionListener.actionPerformed(null);
	}
}
