/*
 * Calls the dialog's onFirstFieldKeyReleased on every key release in firstField, which blanks the
 * previously shown result.
 */
package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstFieldKeyListener extends KeyAdapter {
	FirstFieldKeyListener( DrillPasswordEditorDialog adaptee ) {
		this.adaptee = adaptee;
	}

	public void keyReleased( KeyEvent e ) {
		adaptee.onFirstFieldKeyReleased( e );
	}

	DrillPasswordEditorDialog adaptee;
}
