/*
 * On mouse press, passes the shift-off button to the panel's shift toggle handler and records
 * Shift as true.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShiftOnListener extends MouseAdapter {
	final MatchPanel panel;
	
	ShiftOnListener(MatchPanel parent) {
		panel = parent;
	}

	public void mousePressed(MouseEvent event) {
		panel.handleShiftToggle(panel.shiftOffButton);
		panel.context.record("Shift", true);
	}

}
