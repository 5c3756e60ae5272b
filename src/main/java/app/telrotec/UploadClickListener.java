/*
 * Holds the AssetLibraryDialog it was built with, so that a component's action events reach
 * onUploadClicked with the original event.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action triggers the dialog's upload handler.
 */
class UploadClickListener implements ActionListener {
	UploadClickListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onUploadClicked(e);
	}
}
