/*
 * Flips the owner's collapsed state on each action by calling setCollapsed with the negation of
 * its current value.
 */
package app.portal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerToggleActionListener implements ActionListener{
	final RealViewWindow owner;
	ViewerToggleActionListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		owner.setCollapsed(!owner.collapsed);
	}
}
