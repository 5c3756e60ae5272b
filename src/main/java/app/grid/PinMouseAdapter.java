/*
 * Routes a pin's press, release, enter, exit and click events to its handlers. Because AWT reports
 * a click after its release, onRelease runs before handleClick.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PinMouseAdapter extends MouseAdapter {
	final PinControl owner;
	PinMouseAdapter(PinControl owner) {this.owner = owner;}
	public void mousePressed(MouseEvent e) {
		owner.beginDrag(e);
	}
	public void mouseReleased(MouseEvent e) {
		owner.onRelease(e);
	}
	public void mouseEntered(MouseEvent e) {
		owner.onMouseEnter(e);
	}
	public void mouseExited(MouseEvent e) {
		owner.onMouseExit(e);
	}
	public void mouseClicked(MouseEvent e) {
		owner.handleClick(e);
	}
}
