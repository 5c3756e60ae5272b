package app.visuals;

/**
 * Turn ending at the count: marks the lower body section changed.
 */
class SaveListener extends ApplyListener {

	SaveListener(BodyFacingPanel owner) {
		// All behaviour is inherited unchanged from ApplyListener; owner passes straight through.
		super(owner);
	}
}
