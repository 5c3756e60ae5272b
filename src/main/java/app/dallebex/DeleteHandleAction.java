/*
 * Action listener whose only work is logging a "DeleteHandle" event through the owner of its
 * panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteHandleAction implements ActionListener {

	final ArrowToolPanel panel;

	DeleteHandleAction(ArrowToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		panel.owner.logEvent("DeleteHandle");
	}

}
