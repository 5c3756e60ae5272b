package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An option of a facing choice: marks the body section changed.
 */
class FacingOptionListener implements ActionListener {

	final BodyFacingPanel owner;

	FacingOptionListener(BodyFacingPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.markChanged();
	}
}
