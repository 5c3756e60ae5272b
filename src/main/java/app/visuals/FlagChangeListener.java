package app.visuals;

/**
 * An option of a facing choice: marks the body section changed.
 */
class FlagChangeListener extends FacingOptionListener {

	FlagChangeListener(BodyFacingPanel owner) {
		super(owner);
	}
}
