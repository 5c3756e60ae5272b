package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pauses or resumes on each action.
 */
class ViewerTickListener implements ActionListener{
	final RealViewWindow owner;
	ViewerTickListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.togglePause();
	}
}
