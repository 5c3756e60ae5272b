/*
 * Relays each action event to CountEditorDialog2.onSubmit; it is attached to the ok button, which
 * applies the stored counts directly.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitButtonListener implements ActionListener {
	SubmitButtonListener( CountEditorDialog2 adaptee ) {
		this._adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		_adaptee.onSubmit( e );
	}

	CountEditorDialog2 _adaptee;
}
