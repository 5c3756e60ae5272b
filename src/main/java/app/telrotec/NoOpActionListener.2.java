package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the dialog reference but ignores every action.
 */
class NoOpActionListener implements ActionListener {
	NoOpActionListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
