/*
 * Calls owner.togglePause on each action event; the event's contents are not read.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerPauseListener implements ActionListener{
	final RealViewWindow owner;
	ViewerPauseListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.togglePause();
	}
}
