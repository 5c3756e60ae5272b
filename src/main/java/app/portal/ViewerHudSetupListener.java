/*
 * Calls owner.showHudSetupDialog on every action event, without reading the event.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the HUD setup dialog.
 */
class ViewerHudSetupListener implements ActionListener{
	final RealViewWindow owner;
	ViewerHudSetupListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.showHudSetupDialog();
	}
}
