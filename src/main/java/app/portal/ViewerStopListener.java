package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns auto shading on or off.
 */
class ViewerStopListener implements ActionListener{
	final RealViewWindow owner;
	ViewerStopListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.toggleAutoShade();
	}
}
