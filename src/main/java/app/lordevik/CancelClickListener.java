/*
 * Forwards the cancel button's action to the restore dialog, which hides itself in response.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelClickListener implements ActionListener {
	final SyncRestoreDialog dialog;

	CancelClickListener(SyncRestoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
