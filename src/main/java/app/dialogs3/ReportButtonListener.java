/*
 * Relays each action event to CountEditorDialog2.onReport, which hides that dialog and may open
 * the full count editor.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportButtonListener implements ActionListener {
	ReportButtonListener( CountEditorDialog2 adaptee ) {
		this._adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		_adaptee.onReport( e );
	}

	CountEditorDialog2 _adaptee;
}
