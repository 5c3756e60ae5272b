/*
 * Re-evaluates GroupInstallPage's Continue button whenever the size combo box reports an item
 * state change.
 */
package app.purchase;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SizeChangeListener implements ItemListener {

	final GroupInstallPage owner;

	SizeChangeListener(GroupInstallPage forOwner) {
		owner = forOwner;
	}

	public void itemStateChanged(ItemEvent ev) {
		owner.updateContinueState();
	}


}
