/*
 * Enables the restore button on any selection change; after that it stays enabled, even if the
 * selection is cleared.
 */
package app.lordevik;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EntrySelectionListener implements ListSelectionListener {
	final SyncRestoreDialog dialog;

	EntrySelectionListener(SyncRestoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		dialog.restoreButton.setEnabled(true);
	}
}
