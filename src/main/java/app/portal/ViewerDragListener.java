/*
 * Passes each mouse drag event to owner.resizeFromDrag; plain mouse moves are not handled.
 */
package app.portal;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ViewerDragListener extends MouseMotionAdapter{
	final RealViewWindow owner;
	ViewerDragListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void mouseDragged(MouseEvent e) {
		owner.resizeFromDrag(e);
	}
}
