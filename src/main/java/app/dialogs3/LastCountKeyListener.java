package app.dialogs3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the last-count field to the owning CountEditorDialog.
 */
class LastCountKeyListener extends KeyAdapter {
	LastCountKeyListener(CountEditorDialog aAdaptee) {
		iAdaptee = aAdaptee;
	}

	/**
	 * Each key release is passed straight to the dialog's count check.
	 */
	public void keyReleased(KeyEvent e) {
		iAdaptee.validateCount(e);
	}

	CountEditorDialog iAdaptee;
}
