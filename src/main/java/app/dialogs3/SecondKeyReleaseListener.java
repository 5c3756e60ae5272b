package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the second field to the owning CountEditorDialog.
 */
class SecondKeyReleaseListener extends KeyAdapter {
	SecondKeyReleaseListener(CountEditorDialog aAdaptee) {
		iAdaptee = aAdaptee;
	}

	/**
	 * Each key release is passed straight to the dialog's second-key handler.
	 */
	public void keyReleased(KeyEvent e) {
		iAdaptee.validateStartIndex(e);
	}

	CountEditorDialog iAdaptee;
}
