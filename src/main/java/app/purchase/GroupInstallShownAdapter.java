/*
 * Forwards componentShown to GroupInstallPage.onShown, so the group name field gets keyboard focus
 * every time the page appears.
 */
package app.purchase;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class GroupInstallShownAdapter extends ComponentAdapter {

	final GroupInstallPage owner;

	 GroupInstallShownAdapter(GroupInstallPage forOwner) {
		 owner = forOwner;
	}

	public void componentShown(ComponentEvent e) {
		owner.onShown(e);
	}


}
