/*
 * Forwards the restore button's action to the dialog's onRestore handler.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestoreClickListener implements ActionListener {
	final SyncRestoreDialog dialog;

	RestoreClickListener(SyncRestoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onRestore(e);
	}
}
