/*
 * Calls owner.toggleAutoShade on each action event; the event's contents are not read.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerAutoShadeListener implements ActionListener{
	final RealViewWindow owner;
	ViewerAutoShadeListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.toggleAutoShade();
	}
}
