package app.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards drag events to the owning grid handle.
 */
class GridHandleMotionAdapter extends MouseMotionAdapter {
	final GridHandle owner;
	GridHandleMotionAdapter(GridHandle owner) {this.owner = owner;}
	/**
	 * Only drags are forwarded; plain moves fall to the adapter's empty default.
	 */
	public void mouseDragged(MouseEvent e) {
		owner.dragTo(e);
	}
}
