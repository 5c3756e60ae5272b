/*
 * On a click, points the owning template dialog back at the profile's templates folder through
 * setCurrentTemplate, which relists that folder and updates the buttons.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultButtonListener implements ActionListener {
	final PickTemplateDialog owner;
	DefaultButtonListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.setCurrentTemplate(owner.app.getProfile().getTemplatesDir());
	}
}
