/*
 * List selection listener that passes every selection change to the editor. The editor ignores
 * events that are still adjusting, then refreshes the text and buttons.
 */
package app.tool;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TemplateSelectionListener implements ListSelectionListener {

	final TextTemplateEditor dialog;

	TemplateSelectionListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void valueChanged(ListSelectionEvent event) {
		dialog.onSelectionChanged(event);
	}// end valueChanged

}// end TemplateSelectionListener
