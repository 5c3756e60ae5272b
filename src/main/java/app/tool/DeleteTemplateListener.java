/*
 * Action listener that hands the Delete button's event to the editor, which asks for confirmation
 * and then removes the selected template file.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteTemplateListener implements ActionListener {

	final TextTemplateEditor dialog;

	DeleteTemplateListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.deleteTemplate(event);
	}

}
