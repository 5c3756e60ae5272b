package app.visuals;

/**
 * The secondary facing choice of the body section.
 */
class SecondaryFacingListener extends StandStillListener {

	SecondaryFacingListener(BodyFacingPanel owner) {
		super(owner);
	}
}
