/*
 * Forwards drags on a pin to updateDrag, which snaps the pin to the grid along its axis.
 */
package app.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class PinMotionAdapter extends MouseMotionAdapter {
	final PinControl owner;
	PinMotionAdapter(PinControl owner) {this.owner = owner;}
	public void mouseDragged(MouseEvent e) {
		owner.updateDrag(e);
	}
}
