/*
 * Forwards cancel clicks to PickTemplateDialog.onCancel, which clears the accepted flag and hides
 * the dialog.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2 implements ActionListener {
	final PickTemplateDialog owner;
	CancelButtonListener2(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.onCancel(e);
	}
}
