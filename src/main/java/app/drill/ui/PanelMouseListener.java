package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click to the options panel.
 */
class PanelMouseListener extends MouseAdapter {
	final OptionsPanel panel;
	PanelMouseListener(OptionsPanel panel) {
		this.panel = panel;
	}
	public void mouseClicked(MouseEvent e) {
		panel.onPanelClick(e);
	}
}
