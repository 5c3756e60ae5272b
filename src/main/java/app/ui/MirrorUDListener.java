/*
 * Forwards each mouse press to the mirror panel's up-down handler, so it acts on press rather than
 * on click.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MirrorUDListener extends MouseAdapter {
	final MirrorPanel panel;
	
	MirrorUDListener(MirrorPanel parent) {
		panel = parent;
	}

	public void mousePressed(MouseEvent event) {
		panel.mirrorUD(event);
	}

}
