/*
 * Resets the viewport and clears the re-center toggle, so the toggle no longer shows as selected
 * after a reset.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerResetListener implements ActionListener{
	final RealViewWindow owner;
	ViewerResetListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.viewport.reset();
		owner.reCenterToggle.setSelected(false);
	}
}
