/*
 * Calls onSecondFieldKeyReleased on every key release in secondField, so editing that field blanks
 * the shown checksum result.
 */
package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondFieldKeyListener extends KeyAdapter {
	SecondFieldKeyListener( DrillPasswordEditorDialog adaptee ) {
		this.adaptee = adaptee;
	}

	public void keyReleased( KeyEvent e ) {
		adaptee.onSecondFieldKeyReleased( e );
	}

	DrillPasswordEditorDialog adaptee;
}
