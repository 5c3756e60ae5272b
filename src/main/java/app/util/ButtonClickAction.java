/*
 * Swing action, bound to Escape by installButtons, whose firing programmatically clicks the stored
 * button.
 */
package app.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

class ButtonClickAction extends AbstractAction {

	private final JButton button;

	ButtonClickAction(JButton b) {

		button = b;
	}

	public void actionPerformed(ActionEvent e) {

		button.doClick();
	}
}
