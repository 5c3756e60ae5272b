package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite the name, each action is treated as a close click.
 */
class TableActionListener implements ActionListener {
	TableActionListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCloseClicked(e);
	}
}
