package app.visuals;

/**
 * Turn ending at the count: marks the lower body section changed.
 */
class EndTurnListener extends StartTurnListener {

	EndTurnListener(BodyFacingPanel owner) {
		super(owner);
	}
}
