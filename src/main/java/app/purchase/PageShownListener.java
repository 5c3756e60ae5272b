/*
 * Calls UpgradeSelectionPanel.refreshOptions with the event each time the component it listens to
 * is shown.
 */
package app.purchase;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PageShownListener extends ComponentAdapter {

	final UpgradeSelectionPanel owner;

	PageShownListener(UpgradeSelectionPanel forOwner) {
		owner = forOwner;
	}

	public void componentShown(ComponentEvent e) {
		owner.refreshOptions(e);
	}


}
