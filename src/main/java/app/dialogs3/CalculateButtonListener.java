/*
 * Relays each action event to the dialog's onCalculate method, which sums the three field
 * checksums; buildLayout attaches it to the calculate button.
 */
package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalculateButtonListener implements ActionListener {
	CalculateButtonListener( DrillPasswordEditorDialog adaptee ) {
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		adaptee.onCalculate( e );
	}

	DrillPasswordEditorDialog adaptee;
}
