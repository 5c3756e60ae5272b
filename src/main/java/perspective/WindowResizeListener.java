/*
 * Forwards each mouse drag on the resize handle to the window, which resizes by the offset from
 * the press.
 */
package perspective;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class WindowResizeListener extends MouseMotionAdapter {

	final PerspectiveWindow window;

	WindowResizeListener(PerspectiveWindow window) {

		this.window = window;
	}

	@Override
	public void mouseDragged(MouseEvent event) {

		window.resizeWindow(event);
	}

}
