package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the end-index field to the owning CountEditorDialog.
 */
class EndIndexKeyListener extends KeyAdapter {
	EndIndexKeyListener(CountEditorDialog aAdaptee) {
		iAdaptee = aAdaptee;
	}

	/**
	 * Each key release is passed straight to the dialog's end-index check.
	 */
	public void keyReleased(KeyEvent e) {
		iAdaptee.validateEndIndex(e);
	}

	CountEditorDialog iAdaptee;
}
