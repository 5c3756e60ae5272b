/*
 * Passes each action event unchanged to owner.showSetDialog, which receives the event as its
 * argument.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerMenuListener implements ActionListener{
	final RealViewWindow owner;
	ViewerMenuListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.showSetDialog(e);
	}
}
