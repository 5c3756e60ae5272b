package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "stand still" choice of the body section.
 */
class StandStillListener implements ActionListener {

	final BodyFacingPanel owner;

	StandStillListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateStartEnabled();
		owner.userChanged = true;
		owner.editor.enableApply();
	}
}
