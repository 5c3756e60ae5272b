package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The secondary facing choice of the body section.
 */
class ApplyRefreshListener implements ActionListener {

	final BodyFacingPanel owner;

	ApplyRefreshListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateStartEnabled();
		owner.userChanged = true;
		owner.editor.enableApply();
	}
}
