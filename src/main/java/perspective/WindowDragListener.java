/*
 * Begins a resize when the mouse is pressed on the window's handle and finishes it on release,
 * bracketing the drag events handled by the resize listener.
 */
package perspective;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WindowDragListener extends MouseAdapter {

	final PerspectiveWindow window;

	WindowDragListener(PerspectiveWindow window) {

		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent event) {

		this.window.startResize(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {

		this.window.endResize(event);
	}

}
