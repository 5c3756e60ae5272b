/*
 * Forwards each mouse press to the panel's direction handler with a fixed angle of 0.75π, which
 * the panel encodes as heading 96.
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DiagonalPressListener extends MouseAdapter 
{
	final LabelDirectionPanel panel;
	
	DiagonalPressListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		panel.onDirectionPress(e, 0.75 * Math.PI);
	}
}
