package app.visuals;

/**
 * The "turn" choice of the body section.
 */
class TurnChoiceListener extends StandStillListener {

	TurnChoiceListener(BodyFacingPanel owner) {
		super(owner);
	}
}
