/*
 * Flips the owner's collapsed state on a press whose click count is exactly 2; single and triple
 * clicks do nothing.
 */
package app.portal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ViewerDoubleClickListener extends MouseAdapter{
	final RealViewWindow owner;
	ViewerDoubleClickListener(RealViewWindow owner){
		this.owner = owner;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		if(e.getClickCount()==2){
			owner.setCollapsed(!owner.collapsed);
		}
	}
}
