package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the third field to the owning CountEditorDialog.
 */
class ThirdKeyReleaseListener extends KeyAdapter {
	ThirdKeyReleaseListener(CountEditorDialog aAdaptee) {
		iAdaptee = aAdaptee;
	}

	/**
	 * Each key release is passed straight to the dialog's third-key handler.
	 */
	public void keyReleased(KeyEvent e) {
		iAdaptee.validateEndIndex(e);
	}

	CountEditorDialog iAdaptee;
}
