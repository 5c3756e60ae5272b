package app.visuals;

/**
 * The secondary facing choice of the body section.
 */
class ApplyRefreshListener extends ResetListener {

	ApplyRefreshListener(BodyFacingPanel owner) {
		// All behaviour comes from ResetListener; this subclass adds nothing.
		super(owner);
	}
}
