package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "face a point" choice of the body section; shows the hint to click the field.
 */
class FillListener implements ActionListener {

	final BodyFacingPanel owner;

	FillListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateStartEnabled();
		owner.userChanged = true;
		owner.editor.enableApply();
		owner.refreshFacingHint();
	}
}
