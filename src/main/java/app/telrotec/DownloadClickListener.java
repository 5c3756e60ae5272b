/*
 * Holds the AssetLibraryDialog it was built with, so that a component's action events reach
 * onDownloadClicked with the original event.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action triggers the dialog's download handler.
 */
class DownloadClickListener implements ActionListener {
	DownloadClickListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onDownloadClicked(e);
	}
}
