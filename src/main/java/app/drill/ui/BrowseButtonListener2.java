/*
 * Forwards the browse button's click to PickTemplateDialog.browseTemplate, which opens a file
 * chooser for a template.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener2 implements ActionListener {
	final PickTemplateDialog owner;
	BrowseButtonListener2(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.browseTemplate(e);
	}
}
