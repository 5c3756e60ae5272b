/*
 * Mouse listener that reports presses on the help button to the editor, which logs them under the
 * same name it uses for opening.
 */
package app.tool;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HelpClickListener extends MouseAdapter {

	final TextTemplateEditor dialog;

	HelpClickListener(TextTemplateEditor dialog) {
		this.dialog = dialog;
	}

	public void mousePressed(MouseEvent event) {
		dialog.logHelpClick(event);
	}// end mousePressed

}// end HelpClickListener
