/*
 * Passes each mouse press event to owner.startDrag; releases and clicks are not handled.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerPressListener extends MouseAdapter{
	final RealViewWindow owner;
	ViewerPressListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		owner.startDrag(e);
	}
}
