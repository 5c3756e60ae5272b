/*
 * Forwards every mouse press on its component to the panel's contour B handler, along with the
 * triggering event.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ContourBPressListener extends MouseAdapter 
{
	final LabelDirectionPanel panel;
	
	ContourBPressListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		panel.onContourBPress(e);
	}
}
