package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the start-index field to the owning CountEditorDialog.
 */
class StartIndexKeyListener extends KeyAdapter {
	StartIndexKeyListener(CountEditorDialog aAdaptee) {
		iAdaptee = aAdaptee;
	}

	/**
	 * Each key release is passed straight to the dialog's start-index check.
	 */
	public void keyReleased(KeyEvent e) {
		iAdaptee.validateStartIndex(e);
	}

	CountEditorDialog iAdaptee;
}
