/*
 * On mouse press, passes the shift-on button to the panel's shift toggle handler and records Shift
 * as false.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShiftOffListener extends MouseAdapter {
	final MatchPanel panel;
	
	ShiftOffListener(MatchPanel parent) {
		panel = parent;
	}

	public void mousePressed(MouseEvent event) {
		panel.handleShiftToggle(panel.shiftOnButton);
		panel.context.record("Shift", false);
	}

}
