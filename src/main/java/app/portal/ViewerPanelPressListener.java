/*
 * On a mouse press, shows or hides names to match whether labelsToggle is selected.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerPanelPressListener extends MouseAdapter{

	final RealViewWindow owner;
	ViewerPanelPressListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		owner.setNamesVisible(owner.labelsToggle.isSelected());
	}
}
