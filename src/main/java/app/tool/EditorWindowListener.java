/*
 * Window listener that reacts only to the dialog opening. It passes that event to the editor,
 * which logs it through the controller's clock.
 */
package app.tool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorWindowListener extends WindowAdapter {

	final TextTemplateEditor dialog;

	EditorWindowListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void windowOpened(WindowEvent event) {
		dialog.logOpen(event);
	}// end windowOpened

}// end EditorWindowListener
