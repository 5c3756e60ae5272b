/*
 * On every resize of the component, updates the viewport layout first and then repaints it.
 */
package app.portal;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ViewerResizeListener extends ComponentAdapter{
	final RealViewWindow owner;
	ViewerResizeListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void componentResized(ComponentEvent e) {
		owner.viewport.updateLayout();
		owner.viewport.repaint();
	}
}
