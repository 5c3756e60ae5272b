/*
 * Passes each action event unchanged to owner.showOptions; the listener holds no state besides its
 * owner.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerActionListener implements ActionListener{
	final RealViewWindow owner;
	ViewerActionListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.showOptions(e);
	}
}
