/*
 * When the window is first opened, asks the owner's viewport to update its layout.
 */
package app.portal;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ViewerOpenedListener extends WindowAdapter{
	final RealViewWindow owner;
	ViewerOpenedListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void windowOpened(WindowEvent e) {
		owner.viewport.updateLayout();
	}
}
