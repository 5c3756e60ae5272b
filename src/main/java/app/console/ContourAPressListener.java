/*
 * Forwards every mouse press on its component to the panel's contour A handler, along with the
 * triggering event.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ContourAPressListener extends MouseAdapter 
{
	final LabelDirectionPanel panel;
	
	ContourAPressListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		panel.onContourAPress(e);
	}
}
