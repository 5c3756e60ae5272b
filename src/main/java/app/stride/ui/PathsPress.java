package app.stride.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the paths switch toggles the paths.
 */
class PathsPress extends MouseAdapter {
	final StageWindowPanel owner;

	PathsPress(StageWindowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.setPaths(owner.pathsSwitch.isUnchecked());
	}
}
