package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the grid dialog.
 */
class ViewerUpdateListener implements ActionListener{
	final RealViewWindow owner;
	ViewerUpdateListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.showGridDialog();
	}
}
