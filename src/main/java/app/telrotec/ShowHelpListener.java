/*
 * On each action event, shows a localized help text through the helper of the owner's session
 * clock; the owner's session and its clock must both be non-null.
 */
package app.telrotec;

import app.core.LocalizedStrings;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHelpListener implements ActionListener {
	final PortalLibrarianDialog owner;

	ShowHelpListener(PortalLibrarianDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.session.getClock().showHelper(
				LocalizedStrings.getString("portal.PywarePortalLibrarian.0"));
	}
}
