/*
 * Action listener that routes the Save button to the editor's save-as step, which prompts for a
 * new template name.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {

	final TextTemplateEditor dialog;

	SaveListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.saveAsTemplate(event);
	}

}
