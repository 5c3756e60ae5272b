/*
 * Routes presses on a pin label to record the drag anchor, and entering or leaving the label to
 * highlight and unhighlight.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PinLabelMouseAdapter extends MouseAdapter {
	final PinLabel owner;
	PinLabelMouseAdapter(PinLabel owner) {this.owner = owner;}
	public void mousePressed(MouseEvent e) {
		owner.recordAnchor(e);
	}
	public void mouseEntered(MouseEvent e) {
		owner.highlight();
	}
	public void mouseExited(MouseEvent e) {
		owner.unhighlight();
	}
}
