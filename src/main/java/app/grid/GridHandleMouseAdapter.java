package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse events to the owning grid handle.
 */
class GridHandleMouseAdapter extends MouseAdapter {
	final GridHandle owner;
	GridHandleMouseAdapter(GridHandle owner) {this.owner = owner;}
	/**
	 * Press and release bracket a drag; enter and exit only change the highlight. Clicks are not
	 * forwarded.
	 */
	public void mousePressed(MouseEvent e) {
		owner.startDrag(e);
	}
	public void mouseReleased(MouseEvent e) {
		owner.endDrag(e);
	}
	public void mouseEntered(MouseEvent e) {
		owner.highlight(e);
	}
	public void mouseExited(MouseEvent e) {
		owner.unhighlight(e);
	}
}
