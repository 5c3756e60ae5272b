/*
 * Sends the import button's click to PickTemplateDialog.onSaveOrImport, which either imports a
 * file or saves the named one as a template.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportButtonListener implements ActionListener {
	final PickTemplateDialog owner;
	ImportButtonListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.onSaveOrImport(e);
	}
}
