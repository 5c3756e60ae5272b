/*
 * A mouse press with Ctrl held sets the horizontal scroll bar back to 0; every other press is
 * ignored.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerSliderResetListener extends MouseAdapter {
	final RealViewWindow owner;
	ViewerSliderResetListener(RealViewWindow owner){
		this.owner = owner;
	}
	  @Override
	  public void mousePressed(MouseEvent e) {
		  if (e.isControlDown()){
			  owner.horizontalScroll.setValue(0);
		  }
	  }
}
