/*
 * Forwards each mouse press to the panel's direction handler with angle π, which the panel encodes
 * as heading 128 (byte -128).
 */
package app.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HalfTurnPressListener extends MouseAdapter 
{
	final LabelDirectionPanel panel;
	
	HalfTurnPressListener(LabelDirectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		panel.onDirectionPress(e, Math.PI);
	}
}
