/*
 * Forwards every selection event to onSelectionChanged, including those where getValueIsAdjusting
 * is true.
 */
package app.telrotec;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
	SelectionListener(AssetLibraryDialog owner) {
		this.owner = owner;
	}

	final AssetLibraryDialog owner;

	@Override
	public void valueChanged(ListSelectionEvent e) {
		owner.onSelectionChanged(e);
	}
}
