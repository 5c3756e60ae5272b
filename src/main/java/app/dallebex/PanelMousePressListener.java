/*
 * Forwards each mouse press, not clicks or releases, to the TextToolPanel's onDateLabelClick
 * handler.
 */
package app.dallebex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMousePressListener extends MouseAdapter {
	final TextToolPanel panel;

	PanelMousePressListener(TextToolPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		panel.onDateLabelClick(e);
	}
}
