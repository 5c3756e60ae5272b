package app.visuals;

import java.awt.event.ActionEvent;

/**
 * The "face a point" choice of the body section; shows the hint to click the field.
 */
class FacePointListener extends StandStillListener {

	FacePointListener(BodyFacingPanel owner) {
		super(owner);
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		owner.refreshFacingHint();
	}
}
