/*
 * Forwards every mouse click it receives to OptionsPanel.onTitleFieldClick, with no click-count
 * check here.
 */
package app.drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TitleClickListener extends MouseAdapter {
	final OptionsPanel panel;
	TitleClickListener(OptionsPanel panel) {
		this.panel = panel;
	}
	public void mouseClicked(MouseEvent e) {
		panel.onTitleFieldClick(e);
	}
}
