/*
 * Action listener that calls the dock panel's onHide each time its source fires.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
	final DockPanel panel;
	
	DelegatingActionListener(DockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onHide();
	}
}
