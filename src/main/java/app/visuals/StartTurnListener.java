package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turn starting at the count: marks the lower body section changed.
 */
class StartTurnListener implements ActionListener {

	final BodyFacingPanel owner;

	StartTurnListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.facingChanged = true;
		owner.editor.enableApply();
	}
}
