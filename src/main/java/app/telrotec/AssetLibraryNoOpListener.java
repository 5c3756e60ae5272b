package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the dialog reference but ignores every action.
 */
class AssetLibraryNoOpListener implements ActionListener {
	AssetLibraryNoOpListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	/**
	 * The dialog reference is held, but no action reads it.
	 */
	final AssetLibraryDialog owner;

	/**
	 * This does nothing, so adding it changes nothing on the control it listens to.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
