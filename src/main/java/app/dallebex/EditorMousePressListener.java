/*
 * Forwards each mouse press, not clicks or releases, to the TraditionalToolPanel's onSlopeMouse
 * handler.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMousePressListener extends MouseAdapter {
	final TraditionalToolPanel panel;

	EditorMousePressListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		panel.onSlopeMouse(e);
	}
}
