/*
 * One shared action listener for every tag button. The editor inserts the clicked button's action
 * command text at the caret.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertTagListener implements ActionListener {

	final TextTemplateEditor dialog;

	InsertTagListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.insertTag(event);
	}// end actionPerformed

}// end InsertTagListener
