/*
 * Forwards each action event to the CountEditorDialog given at construction by calling its
 * selectCountRadio method.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwardListener implements ActionListener {

	ActionForwardListener(CountEditorDialog theDialog) {
		this.dialog = theDialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.selectCountRadio(e);
	}

	CountEditorDialog dialog;
}
