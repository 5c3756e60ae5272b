/*
 * Turns each mouse press on a lock toggle into a call to its toggleChecked, so a press alone flips
 * the lock.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PageTabLockListener extends MouseAdapter {

	/**
	 * The button this listener belongs to.
	 */
	final PageTabLockToggle owner;

	PageTabLockListener(PageTabLockToggle ownerButton) {
		this.owner = ownerButton;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		owner.toggleChecked();
	}

}
