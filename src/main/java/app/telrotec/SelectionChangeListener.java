/*
 * Passes every list selection event straight to the owner's onSelectionChanged, including events
 * whose getValueIsAdjusting is true, since no filtering happens here.
 */
package app.telrotec;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	final PortalLibrarianDialog owner;

	SelectionChangeListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		this.owner.onSelectionChanged(event);
	}
}
