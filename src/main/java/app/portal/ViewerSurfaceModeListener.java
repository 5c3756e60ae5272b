/*
 * Calls owner.cycleSurfaceMode on every action event; the event's contents are not read.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerSurfaceModeListener implements ActionListener{
	final RealViewWindow owner;
	ViewerSurfaceModeListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.cycleSurfaceMode();
	}
}
