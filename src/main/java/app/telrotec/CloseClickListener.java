package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action is treated as a close click.
 */
class CloseClickListener implements ActionListener {
	CloseClickListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCloseClicked(e);
	}
}
