/*
 * On a mouse press, turns the sky camera on or off to match whether cameraPanToggle is selected.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerFocusPressListener extends MouseAdapter{

	final RealViewWindow owner;
	ViewerFocusPressListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		owner.setSkyCamera(owner.cameraPanToggle.isSelected());
	}
}
