package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the first field to the owning CountEditorDialog.
 */
class FirstKeyReleaseListener extends KeyAdapter {
	FirstKeyReleaseListener(CountEditorDialog aAdaptee) {
		iAdaptee = aAdaptee;
	}

	/**
	 * Each key release is passed straight to the dialog's first-key handler.
	 */
	public void keyReleased(KeyEvent e) {
		iAdaptee.validateCount(e);
	}

	CountEditorDialog iAdaptee;
}
