/*
 * A mouse press with Ctrl held sets the vertical scroll bar back to 0; every other press is
 * ignored.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerControlResetListener extends MouseAdapter {
	final RealViewWindow owner;
	ViewerControlResetListener(RealViewWindow owner){
		this.owner = owner;
	}
	  @Override
	  public void mousePressed(MouseEvent e) {
		  if (e.isControlDown()){
			  owner.verticalScroll.setValue(0);
		  }
	  }
}
