/*
 * Relays each action event to CountEditorDialog2.onCancel, which hides that dialog; buildLayout
 * attaches it to the cancel button.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2 implements ActionListener {
	CancelButtonListener2( CountEditorDialog2 adaptee ) {
		this._adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		_adaptee.onCancel( e );
	}

	CountEditorDialog2 _adaptee;
}
