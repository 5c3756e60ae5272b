package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event on to the panel's onRemoveRoute.
 */
class EditorDelegateListener implements ActionListener {
	final TraditionalToolPanel panel;

	EditorDelegateListener(TraditionalToolPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onRemoveRoute(e);
	}
}
