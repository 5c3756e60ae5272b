/*
 * Routes a page tab button's mouse events back to it: press to handlePress, click to openOptions,
 * release to handleRelease. Swing delivers them per click in the order press, release, click.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PageTabPressListener extends MouseAdapter {

	/**
	 * The button this listener belongs to.
	 */
	final PageTabButton owner;

	PageTabPressListener(PageTabButton ownerButton) {
		this.owner = ownerButton;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		owner.handlePress(event);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		owner.openOptions(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		owner.handleRelease(event);
	}

}
