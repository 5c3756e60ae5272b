/*
 * Forwards OK clicks to PickTemplateDialog.onOk, which sets accepted and remembers the current
 * folder.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener{
	final PickTemplateDialog owner;
	OkButtonListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.onOk(e);
	}
}
