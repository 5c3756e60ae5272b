package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the owner on to its next surface mode.
 */
class ViewerRefreshListener implements ActionListener{
	final RealViewWindow owner;
	ViewerRefreshListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.cycleSurfaceMode();
	}
}
