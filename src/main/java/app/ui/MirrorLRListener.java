/*
 * Forwards each mouse press to the mirror panel's left-right handler, so it acts on press rather
 * than on click.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MirrorLRListener extends MouseAdapter {
	final MirrorPanel panel;

	MirrorLRListener(MirrorPanel parent) {
		panel = parent;
	}

	public void mousePressed(MouseEvent event) {
		panel.mirrorLR(event);
	}
}
