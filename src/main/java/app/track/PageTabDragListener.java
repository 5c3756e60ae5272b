/*
 * Hands each mouse-drag event on a page tab button to its handleDrag, which does all of the move
 * work.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class PageTabDragListener extends MouseMotionAdapter {

	/**
	 * The button this listener belongs to.
	 */
	final PageTabButton owner;

	PageTabDragListener(PageTabButton ownerButton) {
		this.owner = ownerButton;
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		owner.handleDrag(event);
	}

}
