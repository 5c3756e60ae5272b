/*
 * Passes each action event unchanged to owner.onViewButtonClicked; the listener keeps only its
 * owner.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerToggleListener implements ActionListener{
	final RealViewWindow owner;
	ViewerToggleListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.onViewButtonClicked(e);
	}
}
