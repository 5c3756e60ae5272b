/*
 * Any action locks the owner's viewport; this listener only ever passes true, so it never unlocks
 * it.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerEnableListener implements ActionListener{
	final RealViewWindow owner;
	ViewerEnableListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.viewport.setLocked(true);
	}
}
