package app.visuals;

/**
 * The "turn" choice of the body section.
 */
class RefreshListener extends ResetListener {

	RefreshListener(BodyFacingPanel owner) {
		// All behaviour is inherited unchanged from ResetListener; owner passes straight through.
		super(owner);
	}
}
