package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "turn" choice of the body section.
 */
class RefreshListener implements ActionListener {

	final BodyFacingPanel owner;

	RefreshListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateStartEnabled();
		owner.userChanged = true;
		owner.editor.enableApply();
	}
}
