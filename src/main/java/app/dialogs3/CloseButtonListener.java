/*
 * Relays each action event to DrillPasswordEditorDialog.onClose, which hides the dialog;
 * buildLayout attaches it to the close button.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
	CloseButtonListener( DrillPasswordEditorDialog adaptee ) {
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		adaptee.onClose( e );
	}

	DrillPasswordEditorDialog adaptee;
}
