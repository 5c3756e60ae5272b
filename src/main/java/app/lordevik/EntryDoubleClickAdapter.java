/*
 * Turns a double-click on the file table into a press of the restore button, so it runs through
 * the same confirmation path.
 */
package app.lordevik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EntryDoubleClickAdapter extends MouseAdapter {
	final SyncRestoreDialog dialog;

	EntryDoubleClickAdapter(SyncRestoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2) return;
		dialog.restoreButton.doClick();
	}
}
