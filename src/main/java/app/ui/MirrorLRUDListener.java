/*
 * Forwards each mouse press to the mirror panel's combined handler, so it acts on press rather
 * than on click.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MirrorLRUDListener extends MouseAdapter {
	final MirrorPanel panel;
	
	MirrorLRUDListener(MirrorPanel parent) {
		panel = parent;
	}

	public void mousePressed(MouseEvent event) {
		panel.mirrorLRUD(event);
	}

}
