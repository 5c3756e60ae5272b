/*
 * Key listener that tells the editor about each typed key, marking the text as modified so
 * Overwrite can become enabled.
 */
package app.tool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypedTextListener extends KeyAdapter {

	final TextTemplateEditor dialog;

	TypedTextListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent event) {
		dialog.onTextTyped(event);
	}// end keyTyped

}// end TypedTextListener
