package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turn ending at the count: marks the lower body section changed.
 */
class SaveListener implements ActionListener {

	final BodyFacingPanel owner;

	SaveListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.facingChanged = true;
		owner.editor.enableApply();
	}
}
