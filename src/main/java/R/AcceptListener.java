/*
 * Forwards the OK button's action events to DocumentsPathDialog.onAccept, which marks the dialog
 * accepted and hides it.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener implements ActionListener {

	final DocumentsPathDialog adaptee;

	AcceptListener(DocumentsPathDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.onAccept(e);
	}
}
