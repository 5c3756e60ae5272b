/*
 * Action listener that routes the Overwrite button to the editor, which saves the current text
 * over the selected template's file.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverwriteTemplateListener implements ActionListener {

	final TextTemplateEditor dialog;

	OverwriteTemplateListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.overwriteTemplate(event);
	}

}
