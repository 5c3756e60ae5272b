package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite the name, each action triggers the dialog's upload handler.
 */
class CancelActionListener implements ActionListener {
	CancelActionListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onUploadClicked(e);
	}
}
