/*
 * Mouse listener that calls the dock panel's onShow when a press has a click count of two.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickAdapter extends MouseAdapter {
	final DockPanel panel;
	DoubleClickAdapter(DockPanel panel) {
		this.panel = panel;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 2)
			panel.onShow();
	}
}
