/*
 * Each time the template dialog is activated, reselects the row matching the name field, relisting
 * the folder first so newly added files appear.
 */
package app.drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationListener extends WindowAdapter {
	final PickTemplateDialog owner;
	WindowActivationListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void windowActivated (WindowEvent e) {
		// The name is read before selectTemplate runs, because its clearSelection can blank the
		// field.
		owner.selectTemplate(owner.templateNameField.getText());
	}
}
