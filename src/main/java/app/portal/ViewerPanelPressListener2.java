/*
 * On a mouse press, shows or hides the venue to match whether venueToggle is selected.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerPanelPressListener2 extends MouseAdapter{
	
	final RealViewWindow owner;
	ViewerPanelPressListener2(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		owner.setVenueVisible(owner.venueToggle.isSelected());
	}
}
