/*
 * Action listener for the Close button that calls the editor's hideDialog, which hides the dialog
 * without disposing it.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

	final TextTemplateEditor dialog;

	CloseListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.hideDialog(event);
	}

}
